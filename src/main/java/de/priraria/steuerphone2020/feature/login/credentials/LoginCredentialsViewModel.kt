/*
 * Binds the login-credentials screen's view model contract to a shared base implementation. The
 * class declares no members of its own. Each of its twelve constructor dependencies is passed
 * unchanged to BaseLoginCredentialsViewModel: login, crash reports, secure and common preferences,
 * feedback, welcome, banking, biometrics, dispatching, session handling and tax declaration state.
 * All behaviour therefore comes from that base class.
 */
package de.priraria.steuerphone2020.feature.login.credentials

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
 * Arguments are forwarded in the same order as declared, and anonymous is the only nullable
 * dependency, so a missing value reaches the base class as null.
 */
class LoginCredentialsViewModel(
    repository: ILoginRepository,
    crashReportsViewModel: ICrashReportsViewModel,
    secureSharedPreferences: ISecureSharedPreferences,
    commonSharedPreferences: ICommonSharedPreferences,
    feedbackRepository: IFeedbackRepository,
    v1WelcomeRepository: IV1WelcomeRepository,
    steuerBoxBankingRepository: ISteuerBoxBankingRepository,
    buhlBiometricManager: IBuhlBiometricManager,
    anonymous: Anonymous?,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseLoginCredentialsViewModel(
    repository,
    crashReportsViewModel,
    secureSharedPreferences,
    commonSharedPreferences,
    feedbackRepository,
    v1WelcomeRepository,
    steuerBoxBankingRepository,
    buhlBiometricManager,
    anonymous,
    dispatcher,
    sessionHandler,
    taxDeclarationStateRepository
), ILoginCredentialsViewModel
