/*
 * Finishes login after the biometric opt-in screen. Both choices first store the biometric setting
 * under the saved email. They then either start V1 data migration or navigate to the main activity
 * with login tracking, and onV1MigrationFinished does that same navigation after migration. The
 * navigation target carries the tax year, dialog and anonymous mode that the screen was opened
 * with.
 */
package de.priraria.steuerphone2020.feature.login.biometric

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.login.ILoginHandler
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class LoginBiometricViewModel(
        override val v1WelcomeRepository: IV1WelcomeRepository,
        private val secureSharedPreferences: ISecureSharedPreferences,
        internal val commonSharedPreferences: ICommonSharedPreferences,
        private val anonymous: Anonymous?,
        private val taxYear: String?,
        private val dialogToOpen: String?,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
): BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), ILoginBiometricViewModel, ILoginHandler<LoginBiometricViewModel> {

    /**
     * Written only by onActivateClicked; the fragment opens the prompt on each emission.
     */
    private val mutableShowBiometricLiveData = MutableLiveData<Boolean>()
    override val showBiometricLiveData: LiveData<Boolean>
        get() = mutableShowBiometricLiveData

    init {
        // Clears the loading state as soon as the view model exists.
        loadingLiveData.postValue(false)
    }

    override fun onLaterClicked() {
        // The setting is stored before branching, so it is saved whether migration runs or not.
        storeIsBiometricEnabled(false)
        if (shouldMigrate()) {
            migrateDataV1(this)
        } else {
            goToMainActivityWithTracking(this, commonSharedPreferences)
        }
    }

    override fun onActivateClicked() {
        mutableShowBiometricLiveData.postValue(true)
    }

    /**
     * Called only from the prompt's success callback, so the setting becomes true only after the
     * user has authenticated.
     */
    override fun onBiometricConfirmed() {
        storeIsBiometricEnabled(true)
        if (shouldMigrate()) {
            migrateDataV1(this)
        } else {
            goToMainActivityWithTracking(this, commonSharedPreferences)
        }
    }

    private fun storeIsBiometricEnabled(isBiometricEnabled: Boolean) {
        // Without a stored email nothing is saved, yet the callers still go on to navigation or
        // migration.
        val email = secureSharedPreferences.getEmail()
        email?.let { secureSharedPreferences.storeBiometricEnabled(it, isBiometricEnabled) }
    }

    /**
     * Targets the MAIN activity and passes taxYear as its content, along with the dialog and
     * anonymous mode from the intent.
     */
    override val buhlNavigationToLogin: BuhlNavigation
        get() = BuhlNavigation(
            NavigationActivities.MAIN,
            content = taxYear,
            dialogToOpen = dialogToOpen,
            anonymousEnum = anonymous
        )

    /**
     * Lets the migration path end with the same tracked navigation as the non-migration path.
     */
    override fun onV1MigrationFinished() {
        goToMainActivityWithTracking(this, commonSharedPreferences)
    }
}
