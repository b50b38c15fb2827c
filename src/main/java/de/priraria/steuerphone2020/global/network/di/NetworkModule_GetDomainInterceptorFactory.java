/*
 * Supplies a DomainInterceptor by passing an IServerSettings to
 * NetworkModule.getDomainInterceptor. Each get() fetches the server settings from the provider,
 * and a null interceptor from the module raises a NullPointerException.
 */
package de.priraria.steuerphone2020.global.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.network.interceptors.DomainInterceptor;
import de.priraria.steuerphone2020.global.server_settings.IServerSettings;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetDomainInterceptorFactory implements Factory<DomainInterceptor> {
  private final NetworkModule module;

  // The headers interceptor factory takes the same server settings type, so one binding can feed
  // both interceptors.
  private final Provider<IServerSettings> serverSettingsProvider;

  public NetworkModule_GetDomainInterceptorFactory(NetworkModule module,
      Provider<IServerSettings> serverSettingsProvider) {
    this.module = module;
    this.serverSettingsProvider = serverSettingsProvider;
  }

  @Override
  public DomainInterceptor get() {
    return getDomainInterceptor(module, serverSettingsProvider.get());
  }

  public static NetworkModule_GetDomainInterceptorFactory create(NetworkModule module,
      Provider<IServerSettings> serverSettingsProvider) {
    return new NetworkModule_GetDomainInterceptorFactory(module, serverSettingsProvider);
  }

  // Static path for callers that already hold server settings.
  public static DomainInterceptor getDomainInterceptor(NetworkModule instance,
      IServerSettings serverSettings) {
    return Preconditions.checkNotNull(instance.getDomainInterceptor(serverSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
