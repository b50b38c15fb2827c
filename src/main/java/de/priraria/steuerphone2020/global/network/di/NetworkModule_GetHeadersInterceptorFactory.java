/*
 * Supplies an AddHeadersInterceptor that NetworkModule.getHeadersInterceptor builds from three
 * inputs: a config handler, a server settings repository and the server settings themselves. Each
 * get() resolves all three providers in that order and passes them on, caching nothing. The config
 * handler input has the type that the config handler factory in this package produces, so a
 * component can chain the two. A null interceptor from the module raises a NullPointerException.
 */
package de.priraria.steuerphone2020.global.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.network.IConfigHandler;
import de.priraria.steuerphone2020.global.network.interceptors.AddHeadersInterceptor;
import de.priraria.steuerphone2020.global.server_settings.IServerSettings;
import de.priraria.steuerphone2020.global.server_settings.IServerSettingsRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetHeadersInterceptorFactory implements Factory<AddHeadersInterceptor> {
  private final NetworkModule module;

  private final Provider<IConfigHandler> configHandlerProvider;

  private final Provider<IServerSettingsRepository> serverSettingsRepositoryProvider;

  private final Provider<IServerSettings> serverSettingsProvider;

  // Stores the module and the three providers without querying them, so creating this factory does
  // not create any of its dependencies.
  public NetworkModule_GetHeadersInterceptorFactory(NetworkModule module,
      Provider<IConfigHandler> configHandlerProvider,
      Provider<IServerSettingsRepository> serverSettingsRepositoryProvider,
      Provider<IServerSettings> serverSettingsProvider) {
    this.module = module;
    this.configHandlerProvider = configHandlerProvider;
    this.serverSettingsRepositoryProvider = serverSettingsRepositoryProvider;
    this.serverSettingsProvider = serverSettingsProvider;
  }

  @Override
  public AddHeadersInterceptor get() {
    // The config handler is resolved first and the server settings last; an exception from an
    // earlier provider leaves the later ones unqueried.
    return getHeadersInterceptor(module, configHandlerProvider.get(), serverSettingsRepositoryProvider.get(), serverSettingsProvider.get());
  }

  public static NetworkModule_GetHeadersInterceptorFactory create(NetworkModule module,
      Provider<IConfigHandler> configHandlerProvider,
      Provider<IServerSettingsRepository> serverSettingsRepositoryProvider,
      Provider<IServerSettings> serverSettingsProvider) {
    return new NetworkModule_GetHeadersInterceptorFactory(module, configHandlerProvider, serverSettingsRepositoryProvider, serverSettingsProvider);
  }

  // Static path that takes resolved values directly; get() goes through it as well, so the null
  // check covers both.
  public static AddHeadersInterceptor getHeadersInterceptor(NetworkModule instance,
      IConfigHandler configHandler,
      IServerSettingsRepository serverSettingsRepository, IServerSettings serverSettings) {
    return Preconditions.checkNotNull(instance.getHeadersInterceptor(configHandler, serverSettingsRepository, serverSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
