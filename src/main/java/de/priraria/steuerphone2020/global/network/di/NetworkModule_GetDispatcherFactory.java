/*
 * Supplies an IDispatcher by calling the argument-free NetworkModule.getDispatcher and rejecting a
 * null result with a NullPointerException.
 */
package de.priraria.steuerphone2020.global.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.network.util.IDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetDispatcherFactory implements Factory<IDispatcher> {
  private final NetworkModule module;

  public NetworkModule_GetDispatcherFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public IDispatcher get() {
    // Each call goes to the module again; this factory keeps no dispatcher of its own, so any
    // reuse is up to the module or the binding around this factory.
    return getDispatcher(module);
  }

  public static NetworkModule_GetDispatcherFactory create(NetworkModule module) {
    return new NetworkModule_GetDispatcherFactory(module);
  }

  public static IDispatcher getDispatcher(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.getDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
