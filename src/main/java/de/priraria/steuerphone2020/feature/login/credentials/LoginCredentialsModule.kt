/*
 * Dagger module that creates the login credentials view model. It feeds the view model the
 * injected repositories, preferences, biometric manager, dispatcher and session handler, together
 * with the Anonymous value the module holds itself. That value is fixed when the module is
 * constructed, so LoginCredentialsFragment passes it in while building the subcomponent, and it
 * reaches the view model unchanged.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

/**
 * The anonymous value is nullable; the fragment passes null when it has no base activity.
 */
@Module
class LoginCredentialsModule(internal val anonymous: Anonymous?) {
    /**
     * The method has no scope annotation, so Dagger runs it and builds a new
     * LoginCredentialsViewModel every time the view model is requested. Callers see only the
     * ILoginCredentialsViewModel type.
     */
    @Provides
    fun getLoginCredentialsViewModel(
            loginRepository: ILoginRepository,
            crashReportsViewModel: ICrashReportsViewModel,
            secureSharedPreferences: ISecureSharedPreferences,
            commonSharedPreferences: ICommonSharedPreferences,
            feedbackRepository: IFeedbackRepository,
            v1WelcomeRepository: IV1WelcomeRepository,
            steuerBoxBankingRepository: ISteuerBoxBankingRepository,
            buhlBiometricManager: IBuhlBiometricManager,
            dispatcher: IDispatcher,
            sessionHandler: ISessionHandler,
            taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): ILoginCredentialsViewModel = LoginCredentialsViewModel(
            repository = loginRepository,
            crashReportsViewModel = crashReportsViewModel,
            secureSharedPreferences = secureSharedPreferences,
            commonSharedPreferences = commonSharedPreferences,
            feedbackRepository = feedbackRepository,
            v1WelcomeRepository = v1WelcomeRepository,
            steuerBoxBankingRepository = steuerBoxBankingRepository,
            buhlBiometricManager = buhlBiometricManager,
            anonymous = anonymous,
            dispatcher = dispatcher,
            sessionHandler = sessionHandler,
            taxDeclarationStateRepository = taxDeclarationStateRepository
    )
}
