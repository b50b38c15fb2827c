/*
 * Drives a setup assistant for retrieving tax data for the current tax year and publishes its
 * outcome through LiveData fields that the UI observes. checkSteuerAbrufStatus loads the persons
 * and sets the steuerAbrufStarted flag. onStartSteuerabrufClicked then loads the navigation for
 * that flag and publishes initData. The end flow, reached through startSetupAssistant,
 * endSetupAssistantForResult or onBackClicked, picks the repository endpoint by the same flag. It
 * may force a refund recalculation and then publishes availability, back navigation or a status
 * result built by buildResult and buildStatusMessage. loading is switched on and off around each
 * request.
 */
package de.priraria.steuerphone.feature.steuerabruf.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.priraria.core.network.api.modules.vast.entities.PermissionStatus
import de.priraria.core.network.api.modules.vast.entities.PersonDataResult
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.steuerabruf.model.AbrufInitData
import de.priraria.steuerphone.feature.steuerabruf.model.SteuerAbrufResult
import de.priraria.steuerphone.global.util.model.ViewModelStringResource

import im.StringRes

import toolbar.ToolbarRepository

import toolbar.ToolbarUiState

import vast.VastService
import refund.RefundService
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import sq.SteuerAbrufRepository
import preferences.SecureSharedPreferences
import session.SessionHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SteuerAbrufViewModel @Inject constructor(
    private val steuerAbrufRepository: SteuerAbrufRepository,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val vastService: VastService,
    private val refundService: RefundService,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Set only by checkSteuerAbrufStatus and false until it runs, so before that check the initial
     * endpoints and non-edit mode are used.
     */
    private var steuerAbrufStarted = false
    private val _availability: MutableLiveData<Boolean> = MutableLiveData()
    val availability: LiveData<Boolean> get() = _availability
    val backNavigation: MutableLiveData<Unit> = MutableLiveData()
    val result: MutableLiveData<SteuerAbrufResult> = MutableLiveData()
    /**
     * Must be assigned before any end flow runs, because both its block and its exception block
     * read it.
     */
    lateinit var toolbarRepository: ToolbarRepository
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val initData: MutableLiveData<AbrufInitData> = MutableLiveData()

    /**
     * Read through the provider on every access, so each request uses the provider's current year.
     */
    private val taxYear: Int get() = taxYearProvider.getTaxYear()

    /**
     * Joins the names with the default ", " separator and then replaces only the first comma with
     * " und". Two names give "<b>A B</b> und <b>C D</b>". Three give "X und Y, Z". A single name
     * has no comma and is returned unchanged.
     */
    private fun formatPersonNames(personDataList: List<PersonDataResult>): String {
        val persons: String = personDataList.joinToString { formatPersonName(it) }
        val stringBuilder = StringBuilder(persons)
        val commaPos = stringBuilder.indexOf(',')
        if (commaPos > -1) {
            stringBuilder.replace(commaPos, commaPos + 1, " und")
        }
        return stringBuilder.toString()
    }

    /**
     * Returns headline, sub headline and whether the green icon should show. The flag is true for
     * all-open and all-accepted selections and false for all-pending and mixed ones. With zero
     * persons the mixed branch runs and both texts keep a null resource, but buildResult never
     * calls it that way.
     */
    private fun buildStatusMessage(
        openList: List<PersonDataResult>,
        acceptedList: List<PersonDataResult>,
        pendingList: List<PersonDataResult>,
    ): Triple<ViewModelStringResource, ViewModelStringResource, Boolean> {
        var headline = ViewModelStringResource(null)
        var subHeadline = ViewModelStringResource(null)
        var steuerAbrufActivated = false
        val selectedPersonCount = openList.size + acceptedList.size + pendingList.size
        if (selectedPersonCount == 1) {
            if (openList.size == 1) {
                val person = formatPersonName(openList.first())
                headline = ViewModelStringResource(StringRes.steuerabruf_status_headline_1_open)
                subHeadline = ViewModelStringResource(
                    StringRes.steuerabruf_status_subheadline_1_open,
                    arrayListOf(person, person)
                )
                steuerAbrufActivated = true
            } else if (acceptedList.size == 1) {
                val person = formatPersonName(acceptedList.first())
                headline = ViewModelStringResource(StringRes.steuerabruf_status_headline_1_allowed)
                subHeadline = ViewModelStringResource(
                    StringRes.steuerabruf_status_subheadline_1_allowed,
                    arrayListOf(person)
                )
                steuerAbrufActivated = true
            } else if (pendingList.size == 1) {
                val person = formatPersonName(pendingList.first())
                val mail = secureSharedPreferences.getEmail()
                headline = ViewModelStringResource(StringRes.steuerabruf_status_headline_1_asked)
                subHeadline = ViewModelStringResource(
                    StringRes.steuerabruf_status_subheadline_1_asked, if (mail != null) {
                        arrayListOf(person, mail)
                    } else {
                        arrayListOf(person, person)
                    }
                )
            } else {
                steuerAbrufActivated = true
            }
        } else {
            // The multi-person accepted case reuses the single-person resources and passes the
            // joined names as one argument.
            if (selectedPersonCount > 1 && selectedPersonCount == acceptedList.size) {
                val personNames = formatPersonNames(acceptedList)
                headline = ViewModelStringResource(StringRes.steuerabruf_status_headline_1_allowed)
                subHeadline = ViewModelStringResource(
                    StringRes.steuerabruf_status_subheadline_1_allowed,
                    arrayListOf(personNames)
                )
                steuerAbrufActivated = true
            } else if (selectedPersonCount > 1 && selectedPersonCount == pendingList.size) {
                val personNames = formatPersonNames(pendingList)
                val mail = secureSharedPreferences.getEmail()
                // The single-person headline is combined with the multi-person pending sub
                // headline.
                headline = ViewModelStringResource(StringRes.steuerabruf_status_headline_1_asked)
                subHeadline = ViewModelStringResource(
                    StringRes.steuerabruf_status_subheadline_2_asked, if (mail != null) {
                        arrayListOf(personNames, mail)
                    } else {
                        arrayListOf(personNames, personNames)
                    }
                )
            } else if (selectedPersonCount > 1 && selectedPersonCount == openList.size) {
                val personNames = formatPersonNames(openList)
                headline = ViewModelStringResource(StringRes.steuerabruf_status_headline_1_open)
                subHeadline = ViewModelStringResource(
                    StringRes.steuerabruf_status_subheadline_2_open,
                    arrayListOf(personNames)
                )
                steuerAbrufActivated = true
            } else {
                // mixed permission states: the sub headline comes from the last non-empty group
                headline = ViewModelStringResource(StringRes.steuerabruf_status_headline_mixed)
                // Each recursive call gets one non-empty list and so takes the single or multi
                // branch above. Only .second is kept, so the flag stays false. Later groups
                // overwrite earlier ones, giving pending over accepted over open. For example, 2
                // open and 1 pending yield the single-pending sub headline.
                if (openList.isNotEmpty()) {
                    subHeadline = buildStatusMessage(
                        openList = openList,
                        acceptedList = emptyList(),
                        pendingList = emptyList()
                    ).second
                }
                if (acceptedList.isNotEmpty()) {
                    subHeadline = buildStatusMessage(
                        openList = emptyList(),
                        acceptedList = acceptedList,
                        pendingList = emptyList()
                    ).second
                }
                if (pendingList.isNotEmpty()) {
                    subHeadline = buildStatusMessage(
                        openList = emptyList(),
                        acceptedList = emptyList(),
                        pendingList = pendingList
                    ).second
                }
            }
        }
        return Triple(headline, subHeadline, steuerAbrufActivated)
    }

    /**
     * Wraps first name and name in HTML bold tags for the string resources. Kotlin string
     * concatenation renders a null status object or field as the text null.
     */
    private fun formatPersonName(personDataResult: PersonDataResult): String {
        return "<b>" + personDataResult.astStatusInfoObject?.firstName + " " + personDataResult.astStatusInfoObject?.name + "</b>"
    }

    companion object

    /**
     * Persons whose status object is null or whose status is none of the three are dropped.
     * shouldLoadDocumentsOnClose follows any accepted person, even in a mixed selection. The
     * method returns null when no person falls into the three groups.
     */
    private fun buildResult(vastPersons: List<PersonDataResult>): SteuerAbrufResult? {
        val openList: List<PersonDataResult> =
            vastPersons.filter { it.astStatusInfoObject?.permissionStatus == PermissionStatus.OPEN }
        val acceptedList: List<PersonDataResult> =
            vastPersons.filter { it.astStatusInfoObject?.permissionStatus == PermissionStatus.APPROVED }
        val pendingList: List<PersonDataResult> =
            vastPersons.filter { it.astStatusInfoObject?.permissionStatus == PermissionStatus.PENDING }
        return if (openList.isNotEmpty() || acceptedList.isNotEmpty() || pendingList.isNotEmpty()) {
            val message = buildStatusMessage(openList, acceptedList, pendingList)
            SteuerAbrufResult(
                title = message.first,
                text = message.second,
                showGreenIcon = message.third,
                shouldLoadDocumentsOnClose = acceptedList.isNotEmpty()
            )
        } else {
            null
        }
    }

    /**
     * Posts only when the first person exists and is non-null. result can still become null when
     * buildResult finds no matching status.
     */
    private suspend fun showGetVaStSessionStatus() {
        val persons = vastService.getVastPersons(taxYear, true)
        if (persons.firstOrNull() != null) {
            result.value = buildResult(persons)
        }
    }

    /**
     * Order matters: the toolbar enters loading mode, then the endpoint is chosen by
     * steuerAbrufStarted, and the recalculation is forced before the result is evaluated. When
     * response.result is false nothing is published besides loading and the toolbar refresh. The
     * toolbar is refreshed on both the success and the exception path.
     */
    private fun endSteuerAbrufSetupAssistent(
        isWithVastGetStatus: Boolean,
        back: Boolean,
    ) = launchSafe(
        block = {
            toolbarRepository.update(ToolbarUiState.LoadingMode)
            loading.value = true
            val response = if (steuerAbrufStarted) {
                steuerAbrufRepository.endStartedSetupAssistant(taxYear, isWithVastGetStatus)
            } else {
                steuerAbrufRepository.endSetupAssistant(taxYear, isWithVastGetStatus)
            }
            if (response.shouldForceCalculateTaxValue) {
                refundService.forceRecalculation()
            }
            if (response.result) {
                if (steuerAbrufStarted) {
                    // response.result is true in this branch, so availability becomes true.
                    _availability.value = response.result
                } else {
                    if (isWithVastGetStatus) {
                        // Only a caller that asked for the status gets result populated, and only
                        // when the assistant was not started.
                        showGetVaStSessionStatus()
                    } else {
                        if (back) {
                            backNavigation.value = Unit
                        } else {
                            // Reached only when the assistant was not started and neither the
                            // status nor back navigation was requested.
                            _availability.value = false
                        }
                    }
                }
            }
            loading.value = false
            toolbarRepository.refresh()
        },
        exceptionBlock = {
            loading.value = false
            toolbarRepository.refresh()
        }
    )

    /**
     * Uses neither the status fetch nor back navigation, so when not started a successful end
     * response sets availability to false.
     */
    fun startSetupAssistant() {
        endSteuerAbrufSetupAssistent(isWithVastGetStatus = false, back = false)
    }

    fun endSetupAssistantForResult() =
        endSteuerAbrufSetupAssistent(isWithVastGetStatus = true, back = false)

    /**
     * Only the first person's status decides isAstOpen. The started flag selects the endpoint and
     * edit mode. When children is null or empty, or the first child has no dialogPath, initData is
     * not posted and only loading toggles.
     */
    fun onStartSteuerabrufClicked() {
        launchSafe(
            block = {
                loading.value = true
                val vastPersons = vastService.getVastPersons(taxYear)
                val person = vastPersons.firstOrNull()
                val personWithVastWantsToStart =
                    person?.astStatusInfoObject?.permissionStatus == PermissionStatus.OPEN
                if (!steuerAbrufStarted) {
                    val response = steuerAbrufRepository.getInitNavigation(taxYear)
                    response.children?.firstOrNull()?.dialogPath?.let { dialogPath ->
                        initData.value = AbrufInitData(
                            targetDialogPath = dialogPath,
                            isEditMode = false,
                            isAstOpen = personWithVastWantsToStart
                        )
                    }
                } else {
                    val response = steuerAbrufRepository.getStartedNavigation(taxYear)
                    response.children?.firstOrNull()?.dialogPath?.let { dialogPath ->
                        initData.value = AbrufInitData(
                            targetDialogPath = dialogPath,
                            isEditMode = true,
                            isAstOpen = personWithVastWantsToStart
                        )
                    }
                }
                loading.value = false
            },
            exceptionBlock = {
                loading.value = false
            }
        )
    }

    fun onBackClicked() {
        endSteuerAbrufSetupAssistent(isWithVastGetStatus = false, back = true)
    }

    /**
     * Sets the flag before calling onStartSteuerabrufClicked, so the started navigation and edit
     * mode are used. When no person has a status object, the flag is cleared and back navigation
     * is published instead.
     */
    fun checkSteuerAbrufStatus() {
        launchSafe(
            block = {
                loading.value = true
                val vastPersons = vastService.getVastPersons(taxYear)
                val anyVastPerson =
                    vastPersons.any { personDataResult -> personDataResult.astStatusInfoObject != null }
                val anyVastPersonCanUseVast = vastPersons.isNotEmpty() && anyVastPerson
                if (anyVastPersonCanUseVast) {
                    steuerAbrufStarted = true
                    onStartSteuerabrufClicked()
                } else {
                    // Clearing the flag here makes later end flows use the initial endpoints
                    // again.
                    steuerAbrufStarted = false
                    backNavigation.value = Unit
                }
                loading.value = false
            },
            exceptionBlock = {
                loading.value = false
            }
        )
    }
}
