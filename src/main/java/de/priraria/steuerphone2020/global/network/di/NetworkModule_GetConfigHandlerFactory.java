/*
 * Supplies an IConfigHandler by giving the BaseApplication to NetworkModule.getConfigHandler. Each
 * get() fetches the application from its provider, and a null handler from the module is rejected
 * with a NullPointerException.
 */
package de.priraria.steuerphone2020.global.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.network.IConfigHandler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetConfigHandlerFactory implements Factory<IConfigHandler> {
  private final NetworkModule module;

  // Application object passed to the module; the connectivity manager factory in this package
  // depends on the same provider type.
  private final Provider<BaseApplication> applicationProvider;

  public NetworkModule_GetConfigHandlerFactory(NetworkModule module,
      Provider<BaseApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IConfigHandler get() {
    return getConfigHandler(module, applicationProvider.get());
  }

  public static NetworkModule_GetConfigHandlerFactory create(NetworkModule module,
      Provider<BaseApplication> applicationProvider) {
    return new NetworkModule_GetConfigHandlerFactory(module, applicationProvider);
  }

  // Accepts the application directly and applies the same non-null rule.
  public static IConfigHandler getConfigHandler(NetworkModule instance,
      BaseApplication application) {
    return Preconditions.checkNotNull(instance.getConfigHandler(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
