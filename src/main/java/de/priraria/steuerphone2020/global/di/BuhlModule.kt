/*
 * Builds the app-wide dependency bindings: the application object, two Gson configurations,
 * Retrofit-generated endpoint interfaces, preference and storage wrappers, and repositories bound
 * to their interfaces. Providers marked @Singleton are created once per owning component and then
 * reused. Unscoped ones, such as the refund, billing and web view repositories, are rebuilt on
 * every injection. Every context-bound object receives the BaseApplication passed to the
 * constructor, and every endpoint is generated from the one Retrofit instance the graph supplies.
 * The GSON_WITH_ADAPTERS qualifier separates the two Gson bindings.
 */
package de.priraria.steuerphone2020.global.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.crashreports.common.CrashReportManager
import de.priraria.steuerphone2020.feature.crashreports.model.DefaultDeviceInformation
import de.priraria.steuerphone2020.feature.crashreports.model.IDeviceInformation
import de.priraria.steuerphone2020.feature.crashreports.repository.ILogFileHandler
import de.priraria.steuerphone2020.feature.crashreports.repository.LogFileHandler
import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.model.RefundSharedPreferences
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.purchase.repository.BillingRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.refund.model.RefundRepository
import de.priraria.steuerphone2020.feature.v1_welcome.IV1MigrationService
import de.priraria.steuerphone2020.feature.v1_welcome.IV1SharedPreferencesService
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.feature.v1_welcome.V1MigrationService
import de.priraria.steuerphone2020.feature.v1_welcome.V1SharedPreferencesService
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeRepository
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository
import de.priraria.steuerphone2020.feature.webview.WebViewRepository
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.common.BuildConfigHelper
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.ConfigService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.CustomerService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.GlobalSearchService
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.ON4UService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionVolatileService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TrackingService
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0
import de.priraria.steuerphone2020.global.repository.CurrentActivityRepository
import de.priraria.steuerphone2020.global.repository.DeepLinkRepository
import de.priraria.steuerphone2020.global.repository.ICurrentActivityRepository
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.TaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.CommonSettingsRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import de.priraria.steuerphone2020.global.util.BuhlBiometricManager
import de.priraria.steuerphone2020.global.util.CommonSharedPreferences
import de.priraria.steuerphone2020.global.util.GsonSingleton
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.util.IStringResource
import de.priraria.steuerphone2020.global.util.SecureSharedPreferences
import de.priraria.steuerphone2020.global.util.SerializableAsNullConverter
import de.priraria.steuerphone2020.global.util.StringResource
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit
import androidx.work.WorkManager

/**
 * Holds the application instance given at construction. Because the constructor takes a parameter,
 * Dagger cannot create this module itself, so the component must be handed an instance of it.
 */
@Module
class BuhlModule(private val application: BaseApplication) {

    /**
     * Exposes the constructor's application as a binding, so other providers can take
     * BaseApplication as a parameter.
     */
    @Provides
    @Singleton
    fun getApplication(): BaseApplication {
        return application;
    }

    @Provides
    @Singleton
    fun getBuildConfigHelper(): BuildConfigHelper {
        return BuildConfigHelper()
    }

    @Provides
    @Named(GSON_WITH_ADAPTERS)
    @Singleton
    fun getGsonWithAdapters(serializableAsNullConverter: SerializableAsNullConverter): Gson {
        return GsonBuilder()
            .setLenient()
            .registerTypeAdapterFactory(serializableAsNullConverter)
            .create()
    }

    /**
     * Scoped, so the converter registered in the qualified Gson is the same instance any other
     * consumer injects.
     */
    @Provides
    @Singleton
    fun getSerializableAsNullConverter(): SerializableAsNullConverter {
        return SerializableAsNullConverter()
    }

    /**
     * Unqualified Gson binding. It returns the shared GsonSingleton instance, so injected code and
     * code that reads GsonSingleton directly use one configuration.
     */
    @Provides
    @Singleton
    fun getGson(): Gson {
        return GsonSingleton.gson
    }

    /**
     * The endpoint providers all follow one pattern: Retrofit generates an implementation of the
     * interface, and the singleton scope keeps that proxy from being regenerated on each
     * injection.
     */
    @Provides
    @Singleton
    fun getAppConfigEndpoint(retrofit: Retrofit): ConfigService_V_1_0 {
        return retrofit.create(ConfigService_V_1_0::class.java)
    }

    /**
     * Singleton, so all consumers share one SecureSharedPreferences built on the application
     * context.
     */
    @Provides
    @Singleton
    fun getSecureSharedPreferences(baseApplication: BaseApplication): ISecureSharedPreferences {
        return SecureSharedPreferences(baseApplication)
    }

    @Provides
    @Singleton
    fun getBuhlBiometricManager(baseApplication: BaseApplication): IBuhlBiometricManager {
        return BuhlBiometricManager(baseApplication)
    }

    @Provides
    @Singleton
    fun getStringResource(baseApplication: BaseApplication): IStringResource {
        return StringResource(baseApplication)
    }

    @Provides
    @Singleton
    fun getCommonSharedPreferences(baseApplication: BaseApplication): ICommonSharedPreferences {
        return CommonSharedPreferences(baseApplication)
    }

    /**
     * Unscoped: every injection builds a new RefundRepository with its own RefundSharedPreferences
     * wrapper. The SessionDataService_V_1_0 passed in is the scoped singleton.
     */
    @Provides
    fun getRefundRepository(baseApplication: BaseApplication, sessionDataService: SessionDataService_V_1_0): IRefundRepository {
        return RefundRepository(sessionDataService, RefundSharedPreferences(baseApplication))
    }

    /**
     * Unscoped, so each consumer gets its own WebViewRepository over the injected IServerSettings.
     */
    @Provides
    fun getWebViewRepository(serverSettings: IServerSettings): IWebViewRepository {
        return WebViewRepository(serverSettings)
    }

    @Provides
    @Singleton
    fun getFilingService_V_1_0(retrofit: Retrofit): FilingService_V_1_0 {
        return retrofit.create(FilingService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getSessionVolatileService_V_1_0(retrofit: Retrofit): SessionVolatileService_V_1_0 {
        return retrofit.create(SessionVolatileService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getMembershipService_V_1_0(retrofit: Retrofit): MembershipService_V_1_0 {
        return retrofit.create(MembershipService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getON4UService_V_1_0(retrofit: Retrofit): ON4UService_V_1_0 {
        return retrofit.create(ON4UService_V_1_0::class.java)
    }

    /**
     * Unscoped; each injection creates a new V1SharedPreferencesService on the application
     * context.
     */
    @Provides
    fun getV1SharedPreferencesService(baseApplication: BaseApplication): IV1SharedPreferencesService {
        return V1SharedPreferencesService(baseApplication)
    }

    /**
     * Unscoped repository over the scoped ICommonSharedPreferences, so every instance reads and
     * writes through the same preferences wrapper.
     */
    @Provides
    fun getCommonSettingsRepository(sharedPreferences: ICommonSharedPreferences): ICommonSettingsRepository {
        return CommonSettingsRepository(sharedPreferences)
    }

    /**
     * Singleton with no dependencies, so one DeepLinkRepository is shared by all consumers.
     */
    @Provides
    @Singleton
    fun getDeepLinkRepository(): IDeepLinkRepository {
        return DeepLinkRepository()
    }

    /**
     * Singleton, although its V1 preference and migration dependencies are unscoped. The instances
     * created when it is first built stay with it for the component's lifetime.
     */
    @Provides
    @Singleton
    fun getV1WelcomeRepository(
        v1SharedPreferences: IV1SharedPreferencesService,
        commonSharedPreferences: ICommonSharedPreferences,
        v1MigrationService: IV1MigrationService
    ): IV1WelcomeRepository {
        return V1WelcomeRepository(v1SharedPreferences, commonSharedPreferences, v1MigrationService)
    }

    /**
     * Unscoped; each injection gets a fresh migration service built from IServerSettings.
     */
    @Provides
    fun getV1MigrationService(serverSettings: IServerSettings): IV1MigrationService {
        return V1MigrationService(serverSettings)
    }

    @Provides
    @Singleton
    fun getSessionDataService_V_1_0(retrofit: Retrofit): SessionDataService_V_1_0 {
        return retrofit.create(SessionDataService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getAstService_V_1_0(retrofit: Retrofit): AstService_V_1_0 {
        return retrofit.create(AstService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getVastService_V_1_0(retrofit: Retrofit): VastService_V_1_0 {
        return retrofit.create(VastService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getNavigationService_V_1_0(retrofit: Retrofit): NavigationService_V_1_0 {
        return retrofit.create(NavigationService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getTaxDeclarationService_V_1_0(retrofit: Retrofit): TaxDeclarationService_V_1_0 {
        return retrofit.create(TaxDeclarationService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getDialogService(retrofit: Retrofit): DialogService_V_1_0 {
        return retrofit.create(DialogService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getIdentityService(retrofit: Retrofit): IdentityService_V_1_0 {
        return retrofit.create(IdentityService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getPushService(retrofit: Retrofit): PushService_V_1_0 {
        return retrofit.create(PushService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getCustomerService(retrofit: Retrofit): CustomerService_V_1_0 {
        return retrofit.create(CustomerService_V_1_0::class.java)
    }

    @Provides
    @Singleton
    fun getTrackingService(retrofit: Retrofit): TrackingService {
        return retrofit.create(TrackingService::class.java)
    }

    @Provides
    @Singleton
    fun getGlobalSearchService(retrofit: Retrofit): GlobalSearchService {
        return retrofit.create(GlobalSearchService::class.java)
    }

    /**
     * WorkManager.getInstance needs a Context. The application is passed so the instance is not
     * tied to an activity, and the scope caches the lookup.
     */
    @Provides
    @Singleton
    fun getWorkManager(application: BaseApplication): WorkManager {
        return WorkManager.getInstance(application)
    }

    @Provides
    @Singleton
    fun getDeviceInformation(baseApplication: BaseApplication): IDeviceInformation {
        return DefaultDeviceInformation(baseApplication)
    }

    /**
     * Bound by its concrete type rather than an interface, so consumers depend on
     * CrashReportManager directly.
     */
    @Provides
    @Singleton
    fun getCrashReportManager(baseApplication: BaseApplication): CrashReportManager {
        return CrashReportManager(baseApplication)
    }

    @Provides
    @Singleton
    fun getLogFileHandler(baseApplication: BaseApplication): ILogFileHandler {
        return LogFileHandler(baseApplication)
    }

    /**
     * Unscoped; each injection gets a new LastDialogPreferences. The method name differs from the
     * type, but Dagger binds by return type only.
     */
    @Provides
    fun getDialogPathSharedPreferences(application: BaseApplication): LastDialogPreferences {
        return LastDialogPreferences(application)
    }

    /**
     * Unscoped; every BillingRepository built here shares the singleton ON4UService_V_1_0 and
     * ITaxDeclarationStateRepository. State kept in that repository is therefore seen by all
     * billing repositories and every other consumer of it.
     */
    @Provides
    fun getBillingRepository(
        baseApplication: BaseApplication,
        steuerWebOn4uService: ON4UService_V_1_0,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IBillingRepository {
        return BillingRepository(baseApplication, steuerWebOn4uService, taxDeclarationStateRepository)
    }

    /**
     * Scoped so that every consumer, including each unscoped BillingRepository, sees one state
     * holder.
     */
    @Provides
    @Singleton
    fun getTaxDeclarationStateRepository(): ITaxDeclarationStateRepository {
        return TaxDeclarationStateRepository()
    }

    /**
     * Singleton, so all consumers share one CurrentActivityRepository instance.
     */
    @Provides
    @Singleton
    fun getCurrentActivityRepository(): ICurrentActivityRepository {
        return CurrentActivityRepository()
    }

    companion object {
        const val GSON_WITH_ADAPTERS = "gson_with_adapters"
    }
}
