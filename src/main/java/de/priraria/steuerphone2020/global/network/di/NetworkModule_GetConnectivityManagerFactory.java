/*
 * Supplies Android's ConnectivityManager by passing the BaseApplication to
 * NetworkModule.getConnectivityManager. Every get() reads the application from its provider again
 * and calls the module again. A null result becomes a NullPointerException with the message in the
 * static helper, so this factory never hands out null.
 */
package de.priraria.steuerphone2020.global.network.di;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.BaseApplication;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final NetworkModule module;

  private final Provider<BaseApplication> applicationProvider;

  public NetworkModule_GetConnectivityManagerFactory(NetworkModule module,
      Provider<BaseApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    // No manager is cached here, so each get() call repeats the module call.
    return getConnectivityManager(module, applicationProvider.get());
  }

  public static NetworkModule_GetConnectivityManagerFactory create(NetworkModule module,
      Provider<BaseApplication> applicationProvider) {
    return new NetworkModule_GetConnectivityManagerFactory(module, applicationProvider);
  }

  // Static variant for callers that already hold the application.
  public static ConnectivityManager getConnectivityManager(NetworkModule instance,
      BaseApplication application) {
    return Preconditions.checkNotNull(instance.getConnectivityManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
