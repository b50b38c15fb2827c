/*
 * Wires the app's shared objects into one container: a private constructor stores the modules and
 * fills one provider field per dependency, and builder() is the public way to obtain one. Most
 * providers are wrapped in DoubleCheck, which builds the value on the first get() under a lock and
 * hands out that same instance afterwards. Network setup runs from the application and Gson
 * through server settings and a session handler into interceptors, an OkHttpClient and a Retrofit
 * instance, and the endpoint services are created from that Retrofit. The private getters call
 * module factory methods on every use, taking their inputs from the cached providers. Each factory
 * captures provider references when it is created, so the assignments in initialize must follow
 * dependency order.
 */
package de.priraria.steuerphone2020.global.di;

import androidx.work.WorkManager;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import de.priraria.steuerphone2020.feature.crashreports.common.CrashReportManager;
import de.priraria.steuerphone2020.feature.crashreports.model.IDeviceInformation;
import de.priraria.steuerphone2020.feature.crashreports.repository.ILogFileHandler;
import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences;
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository;
import de.priraria.steuerphone2020.feature.refund.IRefundRepository;
import de.priraria.steuerphone2020.feature.search.repository.GlobalSearchCacheRepository;
import de.priraria.steuerphone2020.feature.search.repository.GlobalSearchCacheRepository_Factory;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1MigrationService;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1SharedPreferencesService;
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository;
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.common.BuildConfigHelper;
import de.priraria.steuerphone2020.global.network.IConfigHandler;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.di.NetworkModule;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetAddSessionInterceptorFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetConfigHandlerFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetCookieJarFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetCookieManagerFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetDispatcherFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetDomainInterceptorFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetGsonConverterFactoryFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetHeadersInterceptorFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetLoggingInterceptorFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetOkhttpClientFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetReceivedSessionInterceptorFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetRetrofitFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetSLLContextFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetScalarsConverterFactoryFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetServerSettingsFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetServerSettingsRepositoryFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetSessionHandlerFactory;
import de.priraria.steuerphone2020.global.network.di.NetworkModule_GetTrustManagerFactory;
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.ConfigService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.CustomerService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.GlobalSearchService;
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.ON4UService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionVolatileService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TrackingService;
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0;
import de.priraria.steuerphone2020.global.network.interceptors.AddHeadersInterceptor;
import de.priraria.steuerphone2020.global.network.interceptors.AddSessionInterceptor;
import de.priraria.steuerphone2020.global.network.interceptors.DomainInterceptor;
import de.priraria.steuerphone2020.global.network.interceptors.IReceivedSessionInterceptor;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.network.util.TrustManager;
import de.priraria.steuerphone2020.global.repository.ICurrentActivityRepository;
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository;
import de.priraria.steuerphone2020.global.server_settings.IServerSettings;
import de.priraria.steuerphone2020.global.server_settings.IServerSettingsRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository_Factory;
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;
import de.priraria.steuerphone2020.global.util.IStringResource;
import de.priraria.steuerphone2020.global.util.SerializableAsNullConverter;
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository;
import de.priraria.steuerphone2020.global.viewmodel.IApplicationViewModel;

import java.net.CookieManager;

import javax.inject.Provider;
import javax.net.ssl.SSLContext;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements BuhlComponent; its state is the retained module plus the provider fields, each
 * assigned exactly once in initialize and never reassigned in this class.
 */
public final class DaggerBuhlComponent implements BuhlComponent {
/**
 * Kept after construction because the private getters below pass it to module factory methods on
 * every call; the network and app modules are needed only while initialize builds the providers.
 */
private final BuhlModule buhlModule;

/**
 * Root input for many providers, including server settings, session handler, work manager,
 * preferences, log files, device information and string resources; because it is cached, they all
 * receive the same application instance.
 */
private Provider<BaseApplication> getApplicationProvider;

/**
 * Plain Gson passed only to the server settings repository factory; Retrofit converts its data
 * with the separate Gson held in getGsonWithAdaptersProvider.
 */
private Provider<Gson> getGsonProvider;

private Provider<IServerSettingsRepository> getServerSettingsRepositoryProvider;

private Provider<IConfigHandler> getConfigHandlerProvider;

private Provider<IServerSettings> getServerSettingsProvider;

private Provider<AddHeadersInterceptor> getHeadersInterceptorProvider;

private Provider<ICurrentActivityRepository> getCurrentActivityRepositoryProvider;

private Provider<ISessionHandler> getSessionHandlerProvider;

private Provider<AddSessionInterceptor> getAddSessionInterceptorProvider;

private Provider<IReceivedSessionInterceptor> getReceivedSessionInterceptorProvider;

private Provider<HttpLoggingInterceptor> getLoggingInterceptorProvider;

private Provider<DomainInterceptor> getDomainInterceptorProvider;

private Provider<SSLContext> getSLLContextProvider;

private Provider<BuildConfigHelper> getBuildConfigHelperProvider;

private Provider<TrustManager> getTrustManagerProvider;

private Provider<CookieManager> getCookieManagerProvider;

private Provider<JavaNetCookieJar> getCookieJarProvider;

/**
 * Single cached HTTP client passed into Retrofit; every endpoint created from that Retrofit
 * therefore shares the same interceptors, SSL context, trust manager and cookie jar.
 */
private Provider<OkHttpClient> getOkhttpClientProvider;

private Provider<SerializableAsNullConverter> getSerializableAsNullConverterProvider;

private Provider<Gson> getGsonWithAdaptersProvider;

private Provider<GsonConverterFactory> getGsonConverterFactoryProvider;

private Provider<ScalarsConverterFactory> getScalarsConverterFactoryProvider;

/**
 * Cached Retrofit instance that feeds each endpoint provider; the first endpoint lookup builds the
 * whole client chain, and later lookups reuse it.
 */
private Provider<Retrofit> getRetrofitProvider;

private Provider<SessionDataService_V_1_0> getSessionDataService_V_1_0Provider;

private Provider<IDispatcher> getDispatcherProvider;

private Provider<ITaxDeclarationStateRepository> getTaxDeclarationStateRepositoryProvider;

private Provider<WorkManager> getWorkManagerProvider;

private Provider<ConfigService_V_1_0> getAppConfigEndpointProvider;

private Provider<PushService_V_1_0> getPushServiceProvider;

private Provider<IApplicationRepository> getApplicationRepositoryProvider;

private Provider<IApplicationViewModel> getApplicationViewModelProvider;

private Provider<FilingService_V_1_0> getFilingService_V_1_0Provider;

private Provider<AstService_V_1_0> getAstService_V_1_0Provider;

private Provider<VastService_V_1_0> getVastService_V_1_0Provider;

private Provider<NavigationService_V_1_0> getNavigationService_V_1_0Provider;

private Provider<TaxDeclarationService_V_1_0> getTaxDeclarationService_V_1_0Provider;

private Provider<ISecureSharedPreferences> getSecureSharedPreferencesProvider;

private Provider<DialogOverViewCacheRepository> dialogOverViewCacheRepositoryProvider;

private Provider<ON4UService_V_1_0> getON4UService_V_1_0Provider;

private Provider<ICommonSharedPreferences> getCommonSharedPreferencesProvider;

private Provider<MembershipService_V_1_0> getMembershipService_V_1_0Provider;

private Provider<ILogFileHandler> getLogFileHandlerProvider;

private Provider<IDeviceInformation> getDeviceInformationProvider;

private Provider<CrashReportManager> getCrashReportManagerProvider;

/**
 * One of two providers here that is not wrapped in DoubleCheck; the other is
 * getV1MigrationServiceProvider. A get() on either goes straight to the module factory.
 */
private Provider<IV1SharedPreferencesService> getV1SharedPreferencesServiceProvider;

private Provider<IV1MigrationService> getV1MigrationServiceProvider;

private Provider<IV1WelcomeRepository> getV1WelcomeRepositoryProvider;

private Provider<IBuhlBiometricManager> getBuhlBiometricManagerProvider;

private Provider<IDeepLinkRepository> getDeepLinkRepositoryProvider;

private Provider<DialogService_V_1_0> getDialogServiceProvider;

private Provider<IdentityService_V_1_0> getIdentityServiceProvider;

private Provider<IStringResource> getStringResourceProvider;

private Provider<CustomerService_V_1_0> getCustomerServiceProvider;

private Provider<SessionVolatileService_V_1_0> getSessionVolatileService_V_1_0Provider;

private Provider<TrackingService> getTrackingServiceProvider;

private Provider<GlobalSearchService> getGlobalSearchServiceProvider;

private Provider<GlobalSearchCacheRepository> globalSearchCacheRepositoryProvider;

/**
 * Private, so instances are obtained only through builder(); the app module is handed to
 * initialize but never stored.
 */
private DaggerBuhlComponent(NetworkModule networkModuleParam, BuhlModule buhlModuleParam, AppModule appModuleParam) {
  this.buhlModule = buhlModuleParam;
  // Must run before anything calls a provider or getter, because every provider field stays null
  // until initialize assigns it.
  initialize(networkModuleParam, buhlModuleParam, appModuleParam);
}

/**
 * The only public way to start creating a component, since the constructor is private.
 */
public static Builder builder() {
  return new Builder();
}

/**
 * No caching at this level: each call runs the module factory method again with the shared cached
 * application. Whether callers get one LastDialogPreferences object or several therefore depends
 * on that module method.
 */
private LastDialogPreferences getLastDialogPreferences() {
  return BuhlModule_GetDialogPathSharedPreferencesFactory.getDialogPathSharedPreferences(buhlModule, getApplicationProvider.get());
}

/**
 * On its first call, this also resolves the session data endpoint provider, which builds Retrofit,
 * the OkHttpClient and all its interceptors once. A second call reuses those cached objects but
 * asks the module for a repository again.
 */
private IRefundRepository getIRefundRepository() {
  return BuhlModule_GetRefundRepositoryFactory.getRefundRepository(buhlModule, getApplicationProvider.get(), getSessionDataService_V_1_0Provider.get());
}

/**
 * Combines the application, the ON4U endpoint and the tax declaration state repository. All three
 * come from cached providers, so repeated calls share the same inputs even though the module
 * method runs each time.
 */
private IBillingRepository getIBillingRepository() {
  return BuhlModule_GetBillingRepositoryFactory.getBillingRepository(buhlModule, getApplicationProvider.get(), getON4UService_V_1_0Provider.get(), getTaxDeclarationStateRepositoryProvider.get());
}

/**
 * Draws on the cached common shared preferences, the same instance that is passed to the V1
 * welcome repository.
 */
private ICommonSettingsRepository getICommonSettingsRepository() {
  return BuhlModule_GetCommonSettingsRepositoryFactory.getCommonSettingsRepository(buhlModule, getCommonSharedPreferencesProvider.get());
}

/**
 * Hands the module the cached server settings, the same object used by the headers interceptor,
 * domain interceptor, session handler and V1 migration service.
 */
private IWebViewRepository getIWebViewRepository() {
  return BuhlModule_GetWebViewRepositoryFactory.getWebViewRepository(buhlModule, getServerSettingsProvider.get());
}

/**
 * Creates provider wrappers only; DoubleCheck defers construction, so each object is built when
 * something first calls get(). Each line may use only fields assigned above it, because a field
 * assigned further down is still null here and the factory would keep that null.
 */
private void initialize(final NetworkModule networkModuleParam, final BuhlModule buhlModuleParam,
    final AppModule appModuleParam) {
  // Application and Gson come first because the server settings repository and most later
  // providers take them as inputs.
  this.getApplicationProvider = DoubleCheck.provider(BuhlModule_GetApplicationFactory.create(buhlModuleParam));
  this.getGsonProvider = DoubleCheck.provider(BuhlModule_GetGsonFactory.create(buhlModuleParam));
  this.getServerSettingsRepositoryProvider = DoubleCheck.provider(NetworkModule_GetServerSettingsRepositoryFactory.create(networkModuleParam, getApplicationProvider, getGsonProvider));
  this.getConfigHandlerProvider = DoubleCheck.provider(NetworkModule_GetConfigHandlerFactory.create(networkModuleParam, getApplicationProvider));
  // Server settings are derived from the repository assigned two lines above, so this line must
  // come after it. The headers interceptor, domain interceptor, session handler and V1 migration
  // providers all depend on this one.
  this.getServerSettingsProvider = DoubleCheck.provider(NetworkModule_GetServerSettingsFactory.create(networkModuleParam, getServerSettingsRepositoryProvider));
  // The headers interceptor reads the config handler, the server settings repository and the
  // server settings, all assigned in the three lines just above.
  this.getHeadersInterceptorProvider = DoubleCheck.provider(NetworkModule_GetHeadersInterceptorFactory.create(networkModuleParam, getConfigHandlerProvider, getServerSettingsRepositoryProvider, getServerSettingsProvider));
  this.getCurrentActivityRepositoryProvider = DoubleCheck.provider(BuhlModule_GetCurrentActivityRepositoryFactory.create(buhlModuleParam));
  // The session handler needs the application, the server settings and the current activity
  // repository, so the activity repository is assigned just above it. Both session interceptors
  // that follow share this one handler.
  this.getSessionHandlerProvider = DoubleCheck.provider(NetworkModule_GetSessionHandlerFactory.create(networkModuleParam, getApplicationProvider, getServerSettingsProvider, getCurrentActivityRepositoryProvider));
  this.getAddSessionInterceptorProvider = DoubleCheck.provider(NetworkModule_GetAddSessionInterceptorFactory.create(networkModuleParam, getSessionHandlerProvider));
  this.getReceivedSessionInterceptorProvider = DoubleCheck.provider(NetworkModule_GetReceivedSessionInterceptorFactory.create(networkModuleParam, getSessionHandlerProvider));
  this.getLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_GetLoggingInterceptorFactory.create(networkModuleParam));
  this.getDomainInterceptorProvider = DoubleCheck.provider(NetworkModule_GetDomainInterceptorFactory.create(networkModuleParam, getServerSettingsProvider));
  // The SSL context takes no inputs. The trust manager depends on the build config helper, so that
  // helper must be assigned before the trust manager on the following lines.
  this.getSLLContextProvider = DoubleCheck.provider(NetworkModule_GetSLLContextFactory.create(networkModuleParam));
  this.getBuildConfigHelperProvider = DoubleCheck.provider(BuhlModule_GetBuildConfigHelperFactory.create(buhlModuleParam));
  this.getTrustManagerProvider = DoubleCheck.provider(NetworkModule_GetTrustManagerFactory.create(networkModuleParam, getBuildConfigHelperProvider));
  this.getCookieManagerProvider = DoubleCheck.provider(NetworkModule_GetCookieManagerFactory.create(networkModuleParam));
  // The cookie jar wraps the cached cookie manager, so every cookie the client keeps lives in that
  // single manager.
  this.getCookieJarProvider = DoubleCheck.provider(NetworkModule_GetCookieJarFactory.create(networkModuleParam, getCookieManagerProvider));
  // Assembled from eight providers: the headers, add-session, received-session, logging and domain
  // interceptors, plus the SSL context, trust manager and cookie jar. All of them must already be
  // assigned, and moving this line above any one of them would hand the factory a null provider.
  this.getOkhttpClientProvider = DoubleCheck.provider(NetworkModule_GetOkhttpClientFactory.create(networkModuleParam, getHeadersInterceptorProvider, getAddSessionInterceptorProvider, getReceivedSessionInterceptorProvider, getLoggingInterceptorProvider, getDomainInterceptorProvider, getSLLContextProvider, getTrustManagerProvider, getCookieJarProvider));
  this.getSerializableAsNullConverterProvider = DoubleCheck.provider(BuhlModule_GetSerializableAsNullConverterFactory.create(buhlModuleParam));
  // The Gson used by Retrofit gets the SerializableAsNullConverter from the provider just above,
  // then feeds the Gson converter factory on the next line.
  this.getGsonWithAdaptersProvider = DoubleCheck.provider(BuhlModule_GetGsonWithAdaptersFactory.create(buhlModuleParam, getSerializableAsNullConverterProvider));
  this.getGsonConverterFactoryProvider = DoubleCheck.provider(NetworkModule_GetGsonConverterFactoryFactory.create(networkModuleParam, getGsonWithAdaptersProvider));
  this.getScalarsConverterFactoryProvider = DoubleCheck.provider(NetworkModule_GetScalarsConverterFactoryFactory.create(networkModuleParam));
  // Retrofit joins the client with both converter factories. Every endpoint provider that follows
  // takes this Retrofit provider, so all of them must stay below this line.
  this.getRetrofitProvider = DoubleCheck.provider(NetworkModule_GetRetrofitFactory.create(networkModuleParam, getOkhttpClientProvider, getGsonConverterFactoryProvider, getScalarsConverterFactoryProvider));
  this.getSessionDataService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetSessionDataService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getDispatcherProvider = DoubleCheck.provider(NetworkModule_GetDispatcherFactory.create(networkModuleParam));
  this.getTaxDeclarationStateRepositoryProvider = DoubleCheck.provider(BuhlModule_GetTaxDeclarationStateRepositoryFactory.create(buhlModuleParam));
  this.getWorkManagerProvider = DoubleCheck.provider(BuhlModule_GetWorkManagerFactory.create(buhlModuleParam, getApplicationProvider));
  this.getAppConfigEndpointProvider = DoubleCheck.provider(BuhlModule_GetAppConfigEndpointFactory.create(buhlModuleParam, getRetrofitProvider));
  this.getPushServiceProvider = DoubleCheck.provider(BuhlModule_GetPushServiceFactory.create(buhlModuleParam, getRetrofitProvider));
  // The application repository combines the config and push endpoints, so both endpoint providers
  // are assigned directly before it.
  this.getApplicationRepositoryProvider = DoubleCheck.provider(AppModule_GetApplicationRepositoryFactory.create(appModuleParam, getAppConfigEndpointProvider, getPushServiceProvider));
  // The application view model collects six inputs: the dispatcher, session handler, work manager,
  // application repository, tax declaration state repository and current activity repository. All
  // six are cached, so it shares those instances with other consumers, such as the billing
  // repository's use of the tax declaration state.
  this.getApplicationViewModelProvider = DoubleCheck.provider(AppModule_GetApplicationViewModelFactory.create(appModuleParam, getDispatcherProvider, getSessionHandlerProvider, getWorkManagerProvider, getApplicationRepositoryProvider, getTaxDeclarationStateRepositoryProvider, getCurrentActivityRepositoryProvider));
  this.getFilingService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetFilingService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getAstService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetAstService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getVastService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetVastService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getNavigationService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetNavigationService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getTaxDeclarationService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetTaxDeclarationService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getSecureSharedPreferencesProvider = DoubleCheck.provider(BuhlModule_GetSecureSharedPreferencesFactory.create(buhlModuleParam, getApplicationProvider));
  // Created without any module or inputs, unlike the module-backed providers, but still cached, so
  // one dialog overview cache is shared by everyone who injects it.
  this.dialogOverViewCacheRepositoryProvider = DoubleCheck.provider(DialogOverViewCacheRepository_Factory.create());
  this.getON4UService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetON4UService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getCommonSharedPreferencesProvider = DoubleCheck.provider(BuhlModule_GetCommonSharedPreferencesFactory.create(buhlModuleParam, getApplicationProvider));
  this.getMembershipService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetMembershipService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getLogFileHandlerProvider = DoubleCheck.provider(BuhlModule_GetLogFileHandlerFactory.create(buhlModuleParam, getApplicationProvider));
  this.getDeviceInformationProvider = DoubleCheck.provider(BuhlModule_GetDeviceInformationFactory.create(buhlModuleParam, getApplicationProvider));
  this.getCrashReportManagerProvider = DoubleCheck.provider(BuhlModule_GetCrashReportManagerFactory.create(buhlModuleParam, getApplicationProvider));
  // No DoubleCheck here or on the next line, so each get() on these two providers produces its
  // value anew through the module factory.
  this.getV1SharedPreferencesServiceProvider = BuhlModule_GetV1SharedPreferencesServiceFactory.create(buhlModuleParam, getApplicationProvider);
  this.getV1MigrationServiceProvider = BuhlModule_GetV1MigrationServiceFactory.create(buhlModuleParam, getServerSettingsProvider);
  // Cached even though two of its inputs are unscoped; the DoubleCheck wrapper makes sure the
  // welcome repository itself is built at most once per component.
  this.getV1WelcomeRepositoryProvider = DoubleCheck.provider(BuhlModule_GetV1WelcomeRepositoryFactory.create(buhlModuleParam, getV1SharedPreferencesServiceProvider, getCommonSharedPreferencesProvider, getV1MigrationServiceProvider));
  this.getBuhlBiometricManagerProvider = DoubleCheck.provider(BuhlModule_GetBuhlBiometricManagerFactory.create(buhlModuleParam, getApplicationProvider));
  this.getDeepLinkRepositoryProvider = DoubleCheck.provider(BuhlModule_GetDeepLinkRepositoryFactory.create(buhlModuleParam));
  this.getDialogServiceProvider = DoubleCheck.provider(BuhlModule_GetDialogServiceFactory.create(buhlModuleParam, getRetrofitProvider));
  this.getIdentityServiceProvider = DoubleCheck.provider(BuhlModule_GetIdentityServiceFactory.create(buhlModuleParam, getRetrofitProvider));
  this.getStringResourceProvider = DoubleCheck.provider(BuhlModule_GetStringResourceFactory.create(buhlModuleParam, getApplicationProvider));
  this.getCustomerServiceProvider = DoubleCheck.provider(BuhlModule_GetCustomerServiceFactory.create(buhlModuleParam, getRetrofitProvider));
  this.getSessionVolatileService_V_1_0Provider = DoubleCheck.provider(BuhlModule_GetSessionVolatileService_V_1_0Factory.create(buhlModuleParam, getRetrofitProvider));
  this.getTrackingServiceProvider = DoubleCheck.provider(BuhlModule_GetTrackingServiceFactory.create(buhlModuleParam, getRetrofitProvider));
  this.getGlobalSearchServiceProvider = DoubleCheck.provider(BuhlModule_GetGlobalSearchServiceFactory.create(buhlModuleParam, getRetrofitProvider));
  // Like the dialog overview cache, the global search cache is created without module inputs and
  // kept as a single shared instance. It is the last assignment, and no provider above depends on
  // it.
  this.globalSearchCacheRepositoryProvider = DoubleCheck.provider(GlobalSearchCacheRepository_Factory.create());
}
}
