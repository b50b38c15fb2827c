/*
 * Dagger module that supplies the login credentials screen with its login, crash report, logging,
 * feedback and banking dependencies. Each provider binds an interface, or for logging a concrete
 * class, to an implementation built from collaborators that Dagger resolves elsewhere in the
 * graph. None of the providers has a scope annotation, so Dagger calls them again for each
 * injection request. The class is open, so a subclass can override individual providers.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel
import de.priraria.steuerphone2020.feature.crashreports.common.CrashReportManager
import de.priraria.steuerphone2020.feature.crashreports.model.IDeviceInformation
import de.priraria.steuerphone2020.feature.crashreports.repository.ILogFileHandler
import de.priraria.steuerphone2020.feature.crashreports.repository.LoggingRepository
import de.priraria.steuerphone2020.feature.crashreports.viewmodel.CrashReportsViewModel
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.repository.FeedbackRepository
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.login.model.LoginRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository
import de.priraria.steuerphone2020.global.repository.SteuerBoxBankingRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

@Module
open class BaseLoginCredentialsModule {
  /**
   * Both network services and the secure preferences are handed straight to LoginRepository, which
   * is exposed only as ILoginRepository.
   */
  @Provides
  fun getLoginRepository(
    membershipService: MembershipService_V_1_0,
    pushServiceV10: PushService_V_1_0,
    secureSharedPreferences: ISecureSharedPreferences
  ): ILoginRepository = LoginRepository(membershipService, pushServiceV10, secureSharedPreferences)

  /**
   * The LoggingRepository parameter is met by getLoggingRepository below, whose inferred return
   * type is that concrete class.
   */
  @Provides
  fun getCrashReportsViewModel(
    loggingRepository: LoggingRepository,
    settingsRepository: ICommonSettingsRepository
  ): ICrashReportsViewModel = CrashReportsViewModel(loggingRepository, settingsRepository)

  /**
   * No return type is declared, so the binding is keyed on LoggingRepository itself and not on an
   * interface.
   */
  @Provides
  fun getLoggingRepository(
    logFileHandler: ILogFileHandler,
    deviceInfo: IDeviceInformation,
    sessionHandler: ISessionHandler,
    crashReportManager: CrashReportManager
  ) = LoggingRepository(logFileHandler, deviceInfo, sessionHandler, crashReportManager)

  /**
   * The feedback and banking repositories are both built only from ICommonSharedPreferences.
   */
  @Provides
  fun getFeedbackRepository(
    commonSharedPreferences: ICommonSharedPreferences
  ): IFeedbackRepository = FeedbackRepository(commonSharedPreferences)

  @Provides
  fun getSteuerBoxBankingRepository(
    commonSharedPreferences: ICommonSharedPreferences
  ): ISteuerBoxBankingRepository = SteuerBoxBankingRepository(commonSharedPreferences)
}
