/*
 * View model for the emailed login code screen. It checks the entered code through the repository,
 * can ask for a new code, and reports outcomes as PAGE_STATE values on pageStateLiveData. Errors
 * go to exceptionLiveData and screen changes to navigationSafeArgsLiveData. Repository work runs
 * inside launchSafeWithLoading from BaseViewModel. onNextClicked picks the next step: biometric
 * setup, then V1 migration (which calls back into onV1MigrationFinished), then the main screen.
 * Here, anonymous, taxYear and dialogToOpen are used only to build buhlNavigationToLogin.
 */
package de.priraria.steuerphone2020.feature.login.code

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.login.ILoginHandler
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.login.model.MembershipReturnValues
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

/**
 * It implements ILoginHandler<LoginCodeViewModel> so it can pass itself to migrateDataV1 and
 * goToMainActivityWithTracking and receive the migration callback.
 */
class LoginCodeViewModel(
    val repository: ILoginRepository,
    private val biometricManager: IBuhlBiometricManager,
    private val sharedPreferences: ICommonSharedPreferences,
    internal val anonymous: Anonymous?,
    internal val taxYear: String?,
    internal val dialogToOpen: String?,
    override val v1WelcomeRepository: IV1WelcomeRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository:ITaxDeclarationStateRepository,
    private val secureSharedPreferences: ISecureSharedPreferences
) : BaseViewModel(dispatcher, sessionHandler,taxDeclarationStateRepository), ILoginCodeViewModel, ILoginHandler<LoginCodeViewModel> {

    // Posting a page state here triggers changes in the UI.
    private val mutablePageStateLiveData: MutableLiveData<ILoginCodeViewModel.PAGE_STATE> =
        MutableLiveData()
    /**
     * Read-only view of the mutable state, so only this class can post page states.
     */
    override val pageStateLiveData: LiveData<ILoginCodeViewModel.PAGE_STATE>
        get() = mutablePageStateLiveData

    /**
     * Builds a new BuhlNavigation on every read, targeting MAIN with the module-supplied tax year,
     * dialog and anonymous values.
     */
    override val buhlNavigationToLogin: BuhlNavigation
        get() {
            return BuhlNavigation(NavigationActivities.MAIN, taxYear, dialogToOpen, anonymous)
        }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below
     * mutablePageStateLiveData, or init() would post to a field that is not yet set.
     */
    init {
        init()
    }

    override fun onConfirmClicked(email: String?, code: String) {
        launchSafeWithLoading {
            // A null or empty email raises a generic UNEXPECTED exception and leaves the page
            // state unchanged.
            if (email.isNullOrEmpty()) {
                exceptionLiveData.postValue(
                    BuhlException(BuhlException.TYPE.UNEXPECTED)
                )
                return@launchSafeWithLoading
            }

            val userInformation = repository.getUserInformation()
            // Users who are already approved skip the code check and get CONFIRMED_WITHOUT_CODE.
            // Missing user information counts as not approved.
            if (userInformation == null || !userInformation.isUserApproved()) {
                validateAndSendConfirmationCode(email, code)
            } else
                mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.CONFIRMED_WITHOUT_CODE)
        }
    }

    override fun onNextClicked(email: String?) {
        // The email is checked before launching, so this exception is posted outside the loading
        // wrapper.
        if (email.isNullOrEmpty()) {
            exceptionLiveData.postValue(
                BuhlException(BuhlException.TYPE.UNEXPECTED)
            )
            return
        }

        launchSafeWithLoading {
            // Biometric setup takes priority, offered once per email as at the login. Migration or
            // the main screen are reached directly otherwise.
            if (secureSharedPreferences.isBiometricFirstTime(email) && biometricManager.canAuthenticate()) {
                val action = RegistrationCodeFragmentDirections.actionLoginCodeFragmentToLoginBiometricFragment()
                navigationSafeArgsLiveData.postValue(action)
            }
            else {
                if (shouldMigrate()) {
                    migrateDataV1(this@LoginCodeViewModel) // onV1MigrationFinished() after success
                }
                else {
                    goToMainActivityWithTracking(this@LoginCodeViewModel, sharedPreferences)
                }
            }
        }
    }

    override fun onSendNewCodeClicked(email: String?) {
        if (email.isNullOrEmpty()) {
            exceptionLiveData.postValue(
                BuhlException(BuhlException.TYPE.UNEXPECTED)
            )
            return
        }
        launchSafeWithLoading {
            // Only a false result changes the page state, to START_CODE_INVALID. On true the
            // screen stays in its current state.
            val result = repository.sendEMailWithOtp(email)!!.result!!
            if (!result) mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_INVALID)
        }
    }

    override fun onV1MigrationFinished() {
        goToMainActivityWithTracking(this, sharedPreferences)
    }

    override fun onChangeEmailClicked() {
        val action = RegistrationCodeFragmentDirections.actionLoginCodeFragmentToLoginCredentialsFragment()
        navigationSafeArgsLiveData.postValue(action)
    }

    // Hides the loading indicator and sets the default page state.
    private fun init() {
        // postValue delivers on the main thread, so observers may see these values after
        // construction returns.
        loadingLiveData.postValue(false)
        mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START)
    }

    private suspend fun validateAndSendConfirmationCode(email: String, code: String) {
        // Any length other than 4 gives START_CODE_EMPTY without a network call. For example, both
        // "123" and "12345" end here.
        if (code.length != 4) {
            mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_EMPTY)
            return
        }

        val confirmationResult = repository.confirmUserRegistrationWithOtp(email, code)
        // A missing response or a missing result counts as an invalid code.
        if (confirmationResult == null || confirmationResult.result == null) {
            mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_INVALID)
            return
        }

        if (confirmationResult.result!!) {
            Tracking.track(Tracking.Type.BK_BESTEATIGT)
            mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.CONFIRMED)
            return
        }

        // A rejected code triggers sending a fresh code, and the response to that resend decides
        // the state.
        val result = repository.sendEMailWithOtp(email)
        if (result == null || result.result == null) {
            mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_INVALID)
        } else if (result.result!!) {
            mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_INVALID)
        } else if (result.membershipReturnCode != null) {
            // A refused resend with the NO_MORE_ATTEMPTS return code shows the lockout state. Any
            // other return code is shown as an invalid code.
            if (result.membershipReturnCode == MembershipReturnValues.NO_MORE_ATTEMPTS.code) {
                mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_NO_MORE_ATTEMPTS)
            } else {
                mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_INVALID)
            }
        } else {
            mutablePageStateLiveData.postValue(ILoginCodeViewModel.PAGE_STATE.START_CODE_INVALID)
        }
    }
}
