/*
 * Drives a setup and edit assistant for retrieving tax data and turns per-person permission states
 * into a result message for the screen. checkSteuerAbrufStatus fetches the session status and sets
 * isAbrufEditMode. That flag then decides whether onStartSteuerabrufClicked and
 * endSteuerAbrufSetupAssistent call the setup or the edit endpoints of the repository. After an
 * accepted setup, the status is fetched again and mapped by handleVaStSessionStatusResult and
 * getMessageAndTitle into setupSuccessLiveData. All repository work runs inside launchSafe, and
 * each second lambda passed to it only clears the progress flag.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.model.PermissionStatus
import de.priraria.steuerphone2020.feature.dialog_overview.model.PersonDataResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.VastSessionStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.model.AbrufInitData
import de.priraria.steuerphone2020.feature.steuerabruf.model.SteuerAbrufResult
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.util.ViewModelStringResource
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class SteuerabrufViewModel(
  dispatcher: IDispatcher,
  sessionHandler: ISessionHandler,
  taxDeclarationStateRepository: ITaxDeclarationStateRepository,
  private val steuerabrufRepository: ISteuerabrufRepository,
  private val secureSharedPreferences: ISecureSharedPreferences
) : BaseViewModel(
  dispatcher,
  sessionHandler,
  taxDeclarationStateRepository
),
  ISteuerabrufViewModel {

  override val closeLiveData = MutableLiveData<Boolean>()

  override val welcomePageLiveData = MutableLiveData<Unit>()

  override val progressAnimLiveData = MutableLiveData<Boolean>()

  /**
   * Shared mode flag, written only by checkSteuerAbrufStatus. It stays false until a status check
   * finds a person with status info, so earlier clicks use the setup endpoints.
   */
  private var isAbrufEditMode = false

  /**
   * Nullable because handleVaStSessionStatusResult returns null when no person is OPEN, APPROVED
   * or PENDING.
   */
  override val setupSuccessLiveData = MutableLiveData<SteuerAbrufResult?>()

  override val startAbrufDialogLiveData = MutableLiveData<AbrufInitData>()

  //region ISteuerabrufViewModel
  override fun onCloseClicked() {
    // Close and back both end the assistant without accepting changes, and next accepts them;
    // isBackAction only matters in setup mode, where back returns to the welcome page.
    endSteuerAbrufSetupAssistent(acceptChanges = false, isBackAction = false)
  }

  override fun onBackClicked() {
    endSteuerAbrufSetupAssistent(acceptChanges = false, isBackAction = true)
  }

  override fun onNextClicked() {
    endSteuerAbrufSetupAssistent(acceptChanges = true, isBackAction = false)
  }

  override fun onStartSteuerabrufClicked() {
    // The flag is copied before the suspending calls so that the posted AbrufInitData reports the
    // same mode as the endpoint that was actually called, even if the flag changes meanwhile.
    launchSafe(work = {
      progressAnimLiveData.postValue(true)
      val editModeAtCurrentClick = isAbrufEditMode
      val dialogPathResult =
        if (!editModeAtCurrentClick)
          steuerabrufRepository.startSetupAstAssistent(year = getServerYear())
        else
          steuerabrufRepository.startEditAstAssistent(year = getServerYear())

      val dialogPath = dialogPathResult.children?.firstOrNull()?.dialogPath
      dialogPath?.let {
        // Only the first child's dialogPath is used; with no children or a null path nothing is
        // posted, but the spinner is still hidden.
        startAbrufDialogLiveData.postValue(
          AbrufInitData(
            targetDialogPath = it,
            isEditMode = editModeAtCurrentClick
          )
        )
      }
      progressAnimLiveData.postValue(false)
    }, {
      progressAnimLiveData.postValue(false)
    })
  }

  override fun checkSteuerAbrufStatus() {
    launchSafe(work = {
      progressAnimLiveData.postValue(true)
      val status =
        steuerabrufRepository.getVaStSessionStatus(year = getServerYear())
      val personDataList = status.personDataList
      if (personDataList != null) {
        // Edit mode is chosen as soon as any person has a status info object; a null person list
        // posts neither the welcome page nor the assistant.
        val statusInfoList = personDataList.filter { pd ->
          pd.astStatusInfoObject != null
        }
        val hasStatusList = statusInfoList.isNotEmpty()
        if (personDataList.isNotEmpty() && hasStatusList) {
          //show edit assistant
          isAbrufEditMode = true
          // Starts a second launchSafe coroutine for the edit assistant, which posts its own
          // progress values independently of this one.
          onStartSteuerabrufClicked()
        } else {
          // show welcome page

          isAbrufEditMode = false
          welcomePageLiveData.postValue(Unit)
        }
      }
      progressAnimLiveData.postValue(false)
    }, {
      progressAnimLiveData.postValue(false)
    })
  }
  //endregion

  private fun endSteuerAbrufSetupAssistent(acceptChanges: Boolean, isBackAction: Boolean) {
    // When result.result is false nothing at all is posted, so the assistant stays open.
    launchSafe(work = {
      val result: ResultResponse_V_1_0 =
        if (!isAbrufEditMode) {
          steuerabrufRepository.endSetupAstAssistent(year = getServerYear(), acceptChanges)
        } else {
          steuerabrufRepository.endEditAstAssistent(year = getServerYear(), acceptChanges)
        }
      if (result.result) {
        // In edit mode every successful end closes with true, whether or not changes were
        // accepted.
        if (isAbrufEditMode) {
          closeLiveData.postValue(true)
        } else {

          // An accepted setup does not close directly; it shows the success dialog built from a
          // fresh status fetch.
          if (acceptChanges) {
            progressAnimLiveData.postValue(true)
            showGetVaStSessionStatus()
            progressAnimLiveData.postValue(false)
          } else {
            // Back in setup mode shows the welcome page again, while close posts false to
            // closeLiveData.
            if (isBackAction && !isAbrufEditMode) {
              welcomePageLiveData.postValue(Unit)
            } else {
              closeLiveData.postValue(acceptChanges)
            }
          }
        }
      }
    }, {
      progressAnimLiveData.postValue(false)
    })
  }

  /**
   * Posts only when at least one person exists; the posted value can still be null if nobody has a
   * matching permission status.
   */
  private suspend fun showGetVaStSessionStatus() {
    val status = steuerabrufRepository.getVaStSessionStatus(year = getServerYear())
    val personDataList = status.personDataList
    if (personDataList != null) {
      if (personDataList.firstOrNull() != null) {
        setupSuccessLiveData.postValue(handleVaStSessionStatusResult(status))
      }
    }
  }

  private fun handleVaStSessionStatusResult(vastSessionStatusResult: VastSessionStatusResult_V_1_0): SteuerAbrufResult? {
    val personDataList = vastSessionStatusResult.personDataList
    val flowStatus: Boolean
    if (personDataList != null) {
      // A person whose status object is null, or whose status is none of these three, lands in no
      // list and is ignored by the message logic.
      val openPermissionList = personDataList.filter { pd -> pd.astStatusInfoObject?.permissionStatus == PermissionStatus.OPEN }
      val approvePermissionList = personDataList.filter { pd -> pd.astStatusInfoObject?.permissionStatus == PermissionStatus.APPROVED }
      val pendingPermissionList = personDataList.filter { pd -> pd.astStatusInfoObject?.permissionStatus == PermissionStatus.PENDING }

      if (openPermissionList.isNotEmpty() || approvePermissionList.isNotEmpty() || pendingPermissionList.isNotEmpty()) {
        val (title, message, endFlow) = getMessageAndTitle(openPermissionList, approvePermissionList, pendingPermissionList)
        flowStatus = endFlow
        // The last argument is true whenever at least one person is approved, independently of the
        // chosen message.
        return SteuerAbrufResult(title, message, flowStatus, approvePermissionList.isNotEmpty())
      }
    }
    return null
  }

  private fun getMessageAndTitle(
    openPermissionList: List<PersonDataResult_V_1_0>,
    approvePermissionList: List<PersonDataResult_V_1_0>,
    pendingPermissionList: List<PersonDataResult_V_1_0>
  ): Triple<ViewModelStringResource, ViewModelStringResource, Boolean> {
    var title = ViewModelStringResource(null)
    var message = ViewModelStringResource(null)
    var endFlow = false
    // Counts only classified persons. For example, 1 open plus 1 approved gives 2, which no single
    // list equals, so the mixed branch below is taken.
    val allList = openPermissionList.size + approvePermissionList.size + pendingPermissionList.size
    val titlePermissionRequest = R.string.abruf_success_request_title
    val titlePermissionApprove = R.string.abruf_success_approved_title
    val messagePermissionApprove = R.string.abruf_success_approved_message
    // One person: OPEN and APPROVED end the flow, while PENDING leaves endFlow false.
    if (allList == 1) {
      when {
        openPermissionList.size == 1 -> {
          endFlow = true
          val name = getName(openPermissionList.first())
          title = ViewModelStringResource(titlePermissionRequest)
          message =
            ViewModelStringResource(R.string.abruf_success_request_message_single, arrayListOf(name, name))
        }
        approvePermissionList.size == 1 -> {
          endFlow = true
          val name = getName(approvePermissionList.first())
          title = ViewModelStringResource(titlePermissionApprove)
          message = ViewModelStringResource(messagePermissionApprove, arrayListOf(name))
        }
        pendingPermissionList.size == 1 -> {
          val email = secureSharedPreferences.getEmail()

          val name = getName(pendingPermissionList.first())
          title =
            ViewModelStringResource(R.string.abruf_success_pending_title)
          message = ViewModelStringResource(
            R.string.abruf_success_pending_message_single,
            if (email == null) arrayListOf(name, name) else arrayListOf(name, email)
          )
        }
        else -> {
          endFlow = true
        }
      }
    } else if (allList > 1 && approvePermissionList.size == allList) {
      endFlow = true
      val allNames = getAllNames(approvePermissionList)
      title = ViewModelStringResource(titlePermissionApprove)
      message =
        ViewModelStringResource(
          messagePermissionApprove,
          arrayListOf(allNames)
        )
    } else if (allList > 1 && pendingPermissionList.size == allList) {
      val allNames = getAllNames(pendingPermissionList)
      val email = secureSharedPreferences.getEmail()
      title =
        ViewModelStringResource(R.string.abruf_success_request_title)
      message =
        ViewModelStringResource(
          R.string.abruf_success_pending_message_couple,
          if (email == null) arrayListOf(allNames, allNames) else arrayListOf(allNames, email)
        )
    } else if (allList > 1 && openPermissionList.size == allList) {
      endFlow = true
      val allNames = getAllNames(openPermissionList)
      title = ViewModelStringResource(titlePermissionRequest)
      message =
        ViewModelStringResource(R.string.abruf_success_request_message_couple, arrayListOf(allNames))
    } else {
      // Mixed statuses recurse once per non-empty list, with that list alone, so the recursion
      // always hits a single-status branch. Later assignments overwrite earlier ones, so pending
      // wins over approved, which wins over open; for example, 1 open and 1 pending yields the
      // pending single message. endFlow stays false here.
      title = ViewModelStringResource(R.string.abruf_success_general_title)
      if (openPermissionList.isNotEmpty()) {
        message = getMessageAndTitle(openPermissionList, emptyList(), emptyList()).second
      }
      if (approvePermissionList.isNotEmpty()) {
        message = getMessageAndTitle(emptyList(), approvePermissionList, emptyList()).second
      }
      if (pendingPermissionList.isNotEmpty()) {
        message = getMessageAndTitle(emptyList(), emptyList(), pendingPermissionList).second
      }
    }

    return Triple(title, message, endFlow)
  }

  /**
   * Joins names German style. For [A, B, C], index 0 appends ", " and index 1 appends " und ",
   * giving "A, B und C"; a single name gets no separator, and an empty list gives an empty string.
   */
  private fun getAllNames(personDataList: List<PersonDataResult_V_1_0>): String {
    var allNames = ""
    personDataList.forEachIndexed { index, personData ->
      allNames += getName(personData)
      when {
        index < personDataList.size - 2 -> {
          allNames += ", "
        }
        index < personDataList.size - 1 -> {
          allNames += " und "
        }
      }
    }
    return allNames
  }

  private fun getName(personData: PersonDataResult_V_1_0): String {
    val statusInfo = personData.astStatusInfoObject
    // Wraps the name in bold HTML tags; a null status object or null fields are interpolated as
    // the text "null".
    return "<b>${statusInfo?.firstName} ${statusInfo?.name}</b>"
  }

}
