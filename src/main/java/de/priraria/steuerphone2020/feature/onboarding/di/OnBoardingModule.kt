/*
 * Wires the onboarding feature's Dagger bindings. Each @Provides method builds a concrete class
 * behind an interface from dependencies that Dagger resolves elsewhere in the graph. The view
 * model is at the top: it takes the repository from getOnBoardingRepository and the crash-reports
 * view model from getCrashReportsViewModel. That view model in turn takes the LoggingRepository
 * from getLoggingRepository. None of the methods carries a scope annotation, so Dagger calls them
 * again for each injection request and each one yields a fresh instance.
 */
package de.priraria.steuerphone2020.feature.onboarding.di

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel
import de.priraria.steuerphone2020.feature.crashreports.common.CrashReportManager
import de.priraria.steuerphone2020.feature.crashreports.model.IDeviceInformation
import de.priraria.steuerphone2020.feature.crashreports.repository.ILogFileHandler
import de.priraria.steuerphone2020.feature.crashreports.repository.LoggingRepository
import de.priraria.steuerphone2020.feature.crashreports.viewmodel.CrashReportsViewModel
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.feature.onboarding.model.IOnBoardingRepository
import de.priraria.steuerphone2020.feature.onboarding.model.OnBoardingRepository
import de.priraria.steuerphone2020.feature.onboarding.viewmodel.OnBoardingViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionVolatileService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TrackingService
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

/**
 * Including DialogInputModule adds its bindings to any component that installs this module.
 */
@Module(
    includes = [DialogInputModule::class]
)
class OnBoardingModule {

    /**
     * The parameter order here differs from the constructor's. Arguments are passed by position,
     * so reordering the OnBoardingViewModel constructor needs matching edits in this call, or
     * values of the same type could be swapped silently.
     */
    @Provides
    fun getOnBoardingViewModel(
        repository: IOnBoardingRepository,
        dialogInputViewModel: IDialogInputViewModel,
        gson: Gson,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        commonSharedPreferences: ICommonSharedPreferences,
        crashReportsViewModel: ICrashReportsViewModel,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IOnBoardingViewModel =
        OnBoardingViewModel(
            dispatcher,
            sessionHandler,
            commonSharedPreferences,
            crashReportsViewModel,
            dialogInputViewModel,
            repository,
            gson,
            taxDeclarationStateRepository
        )

    /**
     * Passes the four endpoint services straight into the repository, which only delegates to
     * them.
     */
    @Provides
    fun getOnBoardingRepository(
        taxDeclarationService: TaxDeclarationService_V_1_0,
        sessionVolatileService: SessionVolatileService_V_1_0,
        dialogService: DialogService_V_1_0,
        trackingService: TrackingService
    ): IOnBoardingRepository =
        OnBoardingRepository(taxDeclarationService, sessionVolatileService, dialogService, trackingService)

    /**
     * Binds the crash-reports view model behind its interface but asks for LoggingRepository as a
     * concrete type, which getLoggingRepository below supplies.
     */
    @Provides
    fun getCrashReportsViewModel(
        loggingRepository : LoggingRepository,
        settingsRepository: ICommonSettingsRepository,
    ): ICrashReportsViewModel = CrashReportsViewModel(loggingRepository, settingsRepository)

    /**
     * Returns the concrete LoggingRepository rather than an interface because
     * getCrashReportsViewModel requests that exact type. Its ISessionHandler comes from the same
     * binding the onboarding view model uses.
     */
    @Provides
    fun getLoggingRepository(
        logFileHandler: ILogFileHandler,
        deviceInfo: IDeviceInformation,
        sessionHandler: ISessionHandler,
        crashReportManager: CrashReportManager
    ): LoggingRepository = LoggingRepository(logFileHandler, deviceInfo, sessionHandler, crashReportManager)
}
