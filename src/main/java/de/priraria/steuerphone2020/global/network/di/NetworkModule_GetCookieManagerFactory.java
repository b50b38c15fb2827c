/*
 * Supplies a java.net.CookieManager by calling NetworkModule.getCookieManager, which takes no
 * arguments. Each get() calls the module again, and a null result raises a NullPointerException.
 */
package de.priraria.steuerphone2020.global.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetCookieManagerFactory implements Factory<CookieManager> {
  private final NetworkModule module;

  public NetworkModule_GetCookieManagerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    // With no providers, what this factory returns depends only on the module's own behaviour.
    return getCookieManager(module);
  }

  public static NetworkModule_GetCookieManagerFactory create(NetworkModule module) {
    return new NetworkModule_GetCookieManagerFactory(module);
  }

  public static CookieManager getCookieManager(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.getCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
