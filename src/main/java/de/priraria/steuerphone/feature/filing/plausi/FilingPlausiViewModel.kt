/*
 * Loads the plausibility check results for the current tax year, sorts them into sections (errors,
 * warnings, ignored, generated, hints and a fixed additional-data entry) and publishes them
 * through LiveData, alongside the customer's profi checks. On creation, loadData runs one loading
 * job that calls loadErrorList, checkIfUserIsIdentified and getUserProfiChecks in that order. The
 * identification result is kept in userIsPostIdentIdentified and read again by onNextClicked to
 * choose between the filing preview and the identification screens. The state repository holds the
 * type of the last opened section: onItemClicked writes it, loadErrorList reads it to reopen that
 * section after returning from dialog input, and navigateBack clears it.
 */
package de.priraria.steuerphone.feature.filing.plausi

import androidx.lifecycle.MutableLiveData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import de.priraria.core.network.api.modules.filing.entities.GlobalValidationResult
import de.priraria.core.network.api.modules.filing.entities.InfoTextObject
import de.priraria.core.network.api.modules.filing.entities.ValidateAllResponse
import de.priraria.core.network.api.modules.profiCheck.entities.ProfiCheck
import de.priraria.core.network.api.modules.sessionData.entities.DialogInformationResponse
import de.priraria.core.network.api.modules.shared.entities.PlausiResult
import de.priraria.core.network.api.modules.shared.entities.Section
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiModel
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiValidationModel
import de.priraria.steuerphone.feature.filing.plausi.sub.FilingPlausiSubFragmentComingFrom
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.getTaxYear
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel

import refund.RefundService

import identification.IdentificationRepository

import taxdeclaration.TaxDeclarationStateRepository

import purchase.PurchaseManager

import identitycheck.isSuccess

import im.StringRes

import textformat.SectionListParser

import textformat.TextFormatter

import qh.CoroutineDispatchers

import server.ServerSettings

import settings.CommonSettingsRepository

import navigation.NavigationEvent

import session.SessionHandler

import loading.LoadingDialogService

import javax.inject.Inject

/**
 * The assisted comingFrom value is the only runtime argument and decides where back and sub-list
 * navigation lead; the two intermediate parameters are handed to base-class properties in init.
 */
class FilingPlausiViewModel @AssistedInject constructor(
    private val repository: IFilingPlausiRepository,
    private val stateRepository: IFilingPlausiStateRepository,
    val purchaseManager: PurchaseManager,
    private val identificationRepository: IdentificationRepository,
    @Assisted private val comingFrom: FilingPlausiFragmentComingFrom,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val serverSettings: ServerSettings,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    intermediateTaxDeclarationStateRepository: TaxDeclarationStateRepository,
    intermediateLoadingDialogService: LoadingDialogService,
) : BaseViewModel(dispatchers, sessionHandler) {

    companion object {
        /**
         * Dialog path of the single additional-data entry that loadErrorList always appends as the
         * last section.
         */
        private const val ADDITIONAL_DATA_DIALOG_PATH = "SONST[M]\\AD0053"
    }

    @AssistedFactory
    interface Factory {
        /**
         * Supplies the screen's origin at runtime while all other constructor arguments come from
         * injection.
         */
        fun create(comingFrom: FilingPlausiFragmentComingFrom): FilingPlausiViewModel
    }

    /**
     * Field-injected, so it is not available as a constructor argument; only loadErrorList reads
     * it, to refresh the refund when the server asks for a recalculation.
     */
    @Inject
    lateinit var refundService: RefundService
    /**
     * Stays null until checkIfUserIsIdentified has run at least once; afterwards it holds that
     * call's result.
     */
    private var userIsPostIdentIdentified: Boolean? = null
    val profiChecksLiveData = MutableLiveData<List<ProfiCheck>>()
    private val filingPlausiListLiveData = MutableLiveData<List<FilingPlausiModel>>()
    /**
     * Exposes the same instance as the private field, so values posted by loadErrorList reach
     * observers of this property.
     */
    val plausiListLiveData: MutableLiveData<List<FilingPlausiModel>>
        get() = filingPlausiListLiveData

    /**
     * The base-class properties are assigned before loadData so they are already set when its
     * loading job starts.
     */
    init {
        injectedTaxDeclarationStateRepository = intermediateTaxDeclarationStateRepository
        loadingDialogService = intermediateLoadingDialogService
        loadData()
    }

    /**
     * Removes only these four exact tags; tags with attributes or other tags stay. For example
     * "<p><b>Tax</b></p>" becomes "Tax". A null input returns null.
     */
    private fun removeHtmlTags(text: String?): String? {
        return text?.let {
            it.replace("<p>", "")
                .replace("</p>", "")
                .replace("<b>", "")
                .replace("</b>", "")
        }
    }

    /**
     * indexOf finds the first "</p>", so the closing tag is dropped only when that first
     * occurrence is also the last four characters. For example "<p>A</p>" (length 8, index 4)
     * appends "<p>A", while "<p>A</p><p>B</p>" (first index 4, length 16) is appended whole.
     */
    private fun appendFilingPlausiContents(sectionListParser: SectionListParser, sections: List<Section>, builder: StringBuilder) {
        sectionListParser.parse(sections).let {
            TextFormatter.format(it).apply {
                val index = indexOf("</p>")
                if (index > -1 && index == length - 4) builder.append(subSequence(0, index))
                else builder.append(this)
            }
        }
    }

    /**
     * Prefers the first destination's dialog title as is; otherwise the text block headline with
     * simple tags removed; otherwise an empty string.
     */
    private fun mapResultToHeadline(plausiResult: PlausiResult?): String {
        val dialogTitle = plausiResult?.destinations?.firstOrNull()?.dialogTitle
        return dialogTitle ?: removeHtmlTags(plausiResult?.textBlock?.headline).orEmpty()
    }

    /**
     * With a dialog title, the headline moves into the subline: the raw headline, details and
     * instructions are joined, and paragraph tags are turned into breaks. For example
     * "<p>A</p><p>B</p>" becomes "\n\nA</p><p>B</p>", then "\n\nA\n\nB</p>", then "\n\nA\n\nB\n".
     * Without a dialog title only the details are used.
     */
    private fun mapResultToSubline(plausiResult: PlausiResult?): String {
        val dialogTitle = plausiResult?.destinations?.firstOrNull()?.dialogTitle
        val textBlock = plausiResult?.textBlock
        val sectionListParser = SectionListParser()

        return if (dialogTitle != null) {
            val stringBuilder = StringBuilder().apply {
                textBlock?.headline?.let { append(it) }
                textBlock?.details?.sections?.let { appendFilingPlausiContents(sectionListParser, it, this) }
                textBlock?.instructions?.sections?.let { appendFilingPlausiContents(sectionListParser, it, this) }
            }.toString()

            // Paragraph tags become line breaks
            stringBuilder
                .replaceFirst("<p>", "\n\n")
                .replace("</p><p>", "\n\n")
                .replace("<p>", "\n")
                .replace("</p>", "\n")
        } else {
            (plausiResult?.textBlock?.details?.sections)?.let {
                // In this branch the formatter output is returned without the
                // paragraph-to-line-break conversion.
                TextFormatter.format(sectionListParser.parse(it))
            }.orEmpty()
        }
    }

    /**
     * The three steps run one after another in a single loading job, so an exception in an earlier
     * step skips the later ones.
     */
    fun loadData() {
        val progressList = arrayListOf(ProgressExplanationModel("", StringRes.filing_plausi_loading, "", 0))
        launchSafeWithLoading({
            loadErrorList()
            checkIfUserIsIdentified()
            getUserProfiChecks()
        }, showLoading = true, explanationList = progressList)
    }

    /**
     * Returns the info text of the first detail entry whose resultType equals the name of any
     * given type and whose ignored flag equals the argument. The match is on enum names, so the
     * string must agree exactly, including case; null when no entry matches or the overview is
     * absent.
     */
    private fun getTextObjectByType(
        validateResult: ValidateAllResponse, plausiTypes: List<PlausiResult.Type>, ignored: Boolean = false
    ): InfoTextObject? {
        return validateResult.validationResultOverviewInfo?.validationResultDetailInfos?.firstOrNull {
            plausiTypes.map { it.name }.contains(it.resultType) && it.ignored == ignored
        }?.infoTextObject
    }

    /**
     * Profi checks are fetched only for tax years after 2020; for earlier years the LiveData keeps
     * its previous value. A null tax year throws at the non-null assertion.
     */
    private fun getUserProfiChecks() {
        launchSafeWithLoading({
            if (getTaxYear()!! > 2020) {
                val response = repository.getAllProfichecksByCustomer(getTaxYear()!!)
                profiChecksLiveData.postValue(response.profiChecks)
            }
        })
    }

    /**
     * Refreshes the purchase licence for the current tax year; a null tax year throws at the
     * non-null assertion.
     */
    fun checkTaxReturnPossible() {
        launchSafeWithLoading({
            purchaseManager.refreshLicence(getTaxYear()!!, true)
        })
    }

    val shouldIgnorePurchase: Boolean
        get() = commonSettingsRepository.shouldIgnorePurchase()

    fun ignoreFilingPlausis(): Boolean {
        return commonSettingsRepository.ignoreFilingPlausis()
    }

    /**
     * The type may be null for VAST results, which loadErrorList then drops; the dialog path comes
     * from the first destination only.
     */
    private fun mapValidation(globalValidationResult: GlobalValidationResult): FilingPlausiValidationModel {
        val plausiModelType = getAbaPlausiModelType(globalValidationResult)
        val destinations = globalValidationResult.result?.destinations?.firstOrNull()
        return FilingPlausiValidationModel(
            type = plausiModelType,
            headline = mapResultToHeadline(globalValidationResult.result),
            subline = mapResultToSubline(globalValidationResult.result),
            dialogPath = destinations?.dlg,
        )
    }

    /**
     * The ignored flag affects only warning-like and hint-like types: an ignored warning becomes
     * IGNORED, while an ignored error stays ERROR. A null type falls to the else branch and
     * becomes GENERATED.
     */
    private fun getAbaPlausiModelType(globalValidationResult: GlobalValidationResult): FilingPlausiType? {
        val type = globalValidationResult.result?.type
        val ignored = globalValidationResult.result?.ignored
        return when (type) {
            PlausiResult.Type.ELSTER, PlausiResult.Type.error, PlausiResult.Type.criticalerror -> FilingPlausiType.ERROR
            PlausiResult.Type.warning, PlausiResult.Type.NONE -> if (ignored == true) FilingPlausiType.IGNORED else FilingPlausiType.WARNING
            PlausiResult.Type.hint, PlausiResult.Type.tip, PlausiResult.Type.calccomment -> if (ignored == true) FilingPlausiType.IGNORED else FilingPlausiType.HINT
            PlausiResult.Type.VAST -> null // not added to any list
            PlausiResult.Type.GENERATED -> FilingPlausiType.GENERATED
            else -> FilingPlausiType.GENERATED
        }
    }

    /**
     * Dialog information carries only a title, so it serves as both headline and subline, and the
     * entry is always GENERATED.
     */
    private fun mapDialogInformationToValidation(dialogInformation: DialogInformationResponse): FilingPlausiValidationModel {
        return FilingPlausiValidationModel(
            type = FilingPlausiType.GENERATED,
            headline = dialogInformation.dialogTitle,
            subline = dialogInformation.dialogTitle,
            dialogPath = dialogInformation.dialogPath
        )
    }

    private suspend fun loadErrorList() {
        val errorList = arrayListOf<FilingPlausiValidationModel>()
        val warningList = arrayListOf<FilingPlausiValidationModel>()
        val ignoredList = arrayListOf<FilingPlausiValidationModel>()
        val generatedList = arrayListOf<FilingPlausiValidationModel>()
        val hintList = arrayListOf<FilingPlausiValidationModel>()
        // Always holds exactly one entry with empty texts; only its dialog path is used, by
        // onAdditionalItemClicked.
        val aditionalData = mutableListOf(
            FilingPlausiValidationModel(
                type = FilingPlausiType.ADDITIONAL_DATA,
                headline = "",
                subline = "",
                dialogPath = ADDITIONAL_DATA_DIALOG_PATH
            )
        )
        // The non-null assertion throws when no tax year is set, which aborts the whole load
        // before anything is posted.
        val rstyr = getTaxYear()!!
        val validateAll = repository.validateAll(rstyr)

        // A null flag counts as true, so the refund is refreshed unless the server explicitly
        // sends false.
        if (validateAll.forceCalculateTaxValue != false) {
            refundService.refresh()
        }

        // Results whose mapped type is null or ADDITIONAL_DATA reach the else branch and are not
        // shown.
        for (globalValidationResult in validateAll.validationResults) {
            val validation = mapValidation(globalValidationResult)
            when (validation.type) {
                FilingPlausiType.ERROR -> errorList.add(validation)
                FilingPlausiType.WARNING -> warningList.add(validation)
                FilingPlausiType.IGNORED -> ignoredList.add(validation)
                FilingPlausiType.GENERATED -> generatedList.add(validation)
                FilingPlausiType.HINT -> hintList.add(validation)
                else -> Unit
            }
        }

        // Dialogs in the generated and VAST states are appended after the generated validation
        // results; a null response adds nothing.
        repository.getDialogByState(rstyr, "ES_GENERATED")?.forEach { globalValidationResult ->
            generatedList.add(mapDialogInformationToValidation(globalValidationResult))
        }
        repository.getDialogByState(rstyr, "ES_VAST")?.forEach { globalValidationResult ->
            generatedList.add(mapDialogInformationToValidation(globalValidationResult))
        }


        // Sections are added in the fixed order error, warning, ignored, generated, hint, and
        // empty sections are omitted, so indexes in the posted list vary between loads.
        val filingPlausiList = arrayListOf<FilingPlausiModel>()
        if (errorList.isNotEmpty()) {
            val textObject = getTextObjectByType(validateAll, listOf(PlausiResult.Type.error))
            filingPlausiList.add(
                FilingPlausiModel(
                    type = FilingPlausiType.ERROR,
                    validations = errorList,
                    title = textObject?.infoTitle,
                    text = textObject?.infoText,
                )
            )
        }
        if (warningList.isNotEmpty()) {
            val textObject = getTextObjectByType(validateAll, listOf(PlausiResult.Type.warning))
            filingPlausiList.add(
                FilingPlausiModel(
                    type = FilingPlausiType.WARNING,
                    validations = warningList,
                    title = textObject?.infoTitle,
                    text = textObject?.infoText,
                )
            )
        }
        // Ignored entries may come from tips, hints or warnings, so the info text is searched
        // among all three with ignored set to true.
        if (ignoredList.isNotEmpty()) {
            val textObject = getTextObjectByType(
                validateAll,
                listOf(PlausiResult.Type.tip, PlausiResult.Type.hint, PlausiResult.Type.warning),
                true
            )
            filingPlausiList.add(
                FilingPlausiModel(
                    type = FilingPlausiType.IGNORED,
                    validations = ignoredList,
                    title = textObject?.infoTitle,
                    text = textObject?.infoText,
                )
            )
        }
        // The generated section has no info text lookup, so its title and text stay at the model
        // defaults.
        if (generatedList.isNotEmpty()) {
            filingPlausiList.add(
                FilingPlausiModel(type = FilingPlausiType.GENERATED, validations = generatedList)
            )
        }
        if (hintList.isNotEmpty()) {
            val textObject = getTextObjectByType(validateAll, listOf(PlausiResult.Type.tip, PlausiResult.Type.hint))
            filingPlausiList.add(
                FilingPlausiModel(
                    type = FilingPlausiType.HINT,
                    validations = hintList,
                    title = textObject?.infoTitle,
                    text = textObject?.infoText,
                )
            )
        }
        // Added unconditionally, so the posted list is never empty and always ends with this
        // section.
        filingPlausiList.add(FilingPlausiModel(type = FilingPlausiType.ADDITIONAL_DATA, validations = aditionalData))

        // Restoring runs before posting, so navigation to the sub-list may start before observers
        // receive the new list.
        gotoSubListIfStateIsRestoredAndFromInputDialog(filingPlausiList)
        filingPlausiListLiveData.postValue(filingPlausiList)
    }

    fun refreshList() {
        loadData()
    }

    /**
     * Reopens the previously opened section only when a type was saved and the screen was reached
     * from dialog input; if that section no longer exists after reloading, nothing happens.
     */
    private fun gotoSubListIfStateIsRestoredAndFromInputDialog(filingPlausiList: List<FilingPlausiModel>) {
        stateRepository.loadState()?.apply {
            if (
                comingFrom == FilingPlausiFragmentComingFrom.DIALOG_INPUT ||
                comingFrom == FilingPlausiFragmentComingFrom.DIALOG_INPUT_WITH_BACK_BUTTON
            ) {
                getValidationsIfTypeExist(this, filingPlausiList)?.let { onItemClicked(it) }
            }
        }
    }

    private fun getValidationsIfTypeExist(
        type: FilingPlausiType,
        filingPlausiList: List<FilingPlausiModel>
    ): List<FilingPlausiValidationModel>? {
        return filingPlausiList.find { it.type == type }?.validations
    }

    /**
     * Counts as identified if either the identification call succeeds or the local setting already
     * marks the user as identified.
     */
    private suspend fun checkIfUserIsIdentified() {
        val identification = identificationRepository.identify()
        userIsPostIdentIdentified = identification.isSuccess() || commonSettingsRepository.isUserIdentified()
    }

    /**
     * Both branches clear the saved section type, so a later return from dialog input does not
     * reopen an old section.
     */
    override fun navigateBack() {
        if (comingFrom == FilingPlausiFragmentComingFrom.NONE) {
            FilingPlausiFragmentDirections.actionFilingPlausiFragmentToDialogOverviewFragment().run {
                navigationService.navigate(NavigationEvent.Navigate(this))
            }
        } else {
            super.navigateBack()
        }
        stateRepository.saveState(null)
    }

    /**
     * Only the two back-button origins pass the back-button variant to the sub-list; every other
     * origin gets the plain one.
     */
    fun onItemClicked(validations: List<FilingPlausiValidationModel>) {
        val actionFilingPlausiFragmentToFilingPlausiSubFragment =
            FilingPlausiFragmentDirections.actionFilingPlausiFragmentToFilingPlausiSubFragment(
                validations.toTypedArray(),
                if (comingFrom == FilingPlausiFragmentComingFrom.DIALOG_INPUT_WITH_BACK_BUTTON ||
                    comingFrom == FilingPlausiFragmentComingFrom.CHECK_DISPOSITION_TYPE
                ) {
                    FilingPlausiSubFragmentComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON
                } else {
                    FilingPlausiSubFragmentComingFrom.FILING_PLAUSI
                }
            )
        navigationService.navigate(NavigationEvent.Navigate(actionFilingPlausiFragmentToFilingPlausiSubFragment))

        // The first entry's type identifies the section; an empty list leaves the saved state
        // unchanged.
        if (validations.isNotEmpty()) {
            stateRepository.saveState(validations[0].type)
        }
    }

    fun onAdditionalItemClicked(model: FilingPlausiValidationModel) {
        // Without a dialog path the click does nothing. The path is passed as both parent path and
        // dialog path.
        if (model.dialogPath != null) {
            FilingPlausiFragmentDirections.actionFilingPlausiFragmentToDialogInputFragment(
                parentDialogPath = model.dialogPath,
                dialogPath = model.dialogPath,
                dialogTitle = model.headline ?: "",
                comingFrom = ComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON
            ).run {
                navigationService.navigate(NavigationEvent.Navigate(this))
            }
        }
    }

    fun onNextClicked() {
        // null means identification has not been checked yet, for example because loadData has not
        // finished or has failed; false is checked again, as the user may have been identified since.
        if (userIsPostIdentIdentified == true) {
            navigateToNextFragment()
        } else {
            // The check and the navigation run in the same job, so navigation uses the updated
            // value.
            launchSafeWithLoading({
                checkIfUserIsIdentified()
                navigateToNextFragment()
            })
        }
    }

    /**
     * Both null and false lead to identification; only a confirmed true goes to the filing
     * preview.
     */
    private fun navigateToNextFragment() {
        when (userIsPostIdentIdentified) {
            true -> goToFiling()
            else -> goToIdentification()
        }
    }

    private fun goToFiling() {
        FilingPlausiFragmentDirections.actionFilingPlausiFragmentToFilingPreviewFragment().run {
            navigationService.navigate(NavigationEvent.Navigate(this))
        }
    }

    private fun goToIdentification() {
        FilingPlausiFragmentDirections.actionFilingPlausiFragmentToIdentificationOptionsFragment().run {
            navigationService.navigate(NavigationEvent.Navigate(this))
        }
    }
}
