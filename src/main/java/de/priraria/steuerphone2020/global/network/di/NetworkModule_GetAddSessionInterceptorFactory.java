/*
 * Supplies an AddSessionInterceptor by passing an ISessionHandler to
 * NetworkModule.getAddSessionInterceptor. Each get() asks the provider for a session handler
 * again, so whether interceptors share one handler depends on how that provider is bound.
 */
package de.priraria.steuerphone2020.global.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.interceptors.AddSessionInterceptor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetAddSessionInterceptorFactory implements Factory<AddSessionInterceptor> {
  private final NetworkModule module;

  private final Provider<ISessionHandler> sessionHandlerProvider;

  public NetworkModule_GetAddSessionInterceptorFactory(NetworkModule module,
      Provider<ISessionHandler> sessionHandlerProvider) {
    this.module = module;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public AddSessionInterceptor get() {
    // The static helper turns a null interceptor from the module into a NullPointerException
    // instead of passing it on.
    return getAddSessionInterceptor(module, sessionHandlerProvider.get());
  }

  public static NetworkModule_GetAddSessionInterceptorFactory create(NetworkModule module,
      Provider<ISessionHandler> sessionHandlerProvider) {
    return new NetworkModule_GetAddSessionInterceptorFactory(module, sessionHandlerProvider);
  }

  // Static path for callers that already hold a session handler.
  public static AddSessionInterceptor getAddSessionInterceptor(NetworkModule instance,
      ISessionHandler sessionHandler) {
    return Preconditions.checkNotNull(instance.getAddSessionInterceptor(sessionHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
