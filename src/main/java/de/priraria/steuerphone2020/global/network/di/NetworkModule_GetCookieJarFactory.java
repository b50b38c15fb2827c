/*
 * Supplies an OkHttp JavaNetCookieJar by passing a java.net.CookieManager to
 * NetworkModule.getCookieJar. The cookie manager comes from its own provider on each get(), and a
 * null jar from the module raises a NullPointerException.
 */
package de.priraria.steuerphone2020.global.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

import okhttp3.JavaNetCookieJar;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetCookieJarFactory implements Factory<JavaNetCookieJar> {
  private final NetworkModule module;

  // Source of the CookieManager handed to the module; each get() queries it again.
  private final Provider<CookieManager> cookieManagerProvider;

  public NetworkModule_GetCookieJarFactory(NetworkModule module,
      Provider<CookieManager> cookieManagerProvider) {
    this.module = module;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public JavaNetCookieJar get() {
    return getCookieJar(module, cookieManagerProvider.get());
  }

  public static NetworkModule_GetCookieJarFactory create(NetworkModule module,
      Provider<CookieManager> cookieManagerProvider) {
    return new NetworkModule_GetCookieJarFactory(module, cookieManagerProvider);
  }

  // Takes a resolved CookieManager directly, with the same null rule as get().
  public static JavaNetCookieJar getCookieJar(NetworkModule instance, CookieManager cookieManager) {
    return Preconditions.checkNotNull(instance.getCookieJar(cookieManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
