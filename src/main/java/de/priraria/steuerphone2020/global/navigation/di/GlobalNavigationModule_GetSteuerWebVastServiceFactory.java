/*
 * Supplies the SteuerWebVastService_V_1_0 endpoint by handing a Retrofit instance to
 * GlobalNavigationModule.getSteuerWebVastService. The Retrofit provider is queried on every get(),
 * and a null service from the module raises a NullPointerException.
 */
package de.priraria.steuerphone2020.global.navigation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalNavigationModule_GetSteuerWebVastServiceFactory implements Factory<SteuerWebVastService_V_1_0> {
  private final GlobalNavigationModule module;

  private final Provider<Retrofit> retrofitProvider;

  public GlobalNavigationModule_GetSteuerWebVastServiceFactory(GlobalNavigationModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SteuerWebVastService_V_1_0 get() {
    // The module, not this factory, decides how the service is built from Retrofit; this line only
    // supplies the current Retrofit instance.
    return getSteuerWebVastService(module, retrofitProvider.get());
  }

  public static GlobalNavigationModule_GetSteuerWebVastServiceFactory create(
      GlobalNavigationModule module, Provider<Retrofit> retrofitProvider) {
    return new GlobalNavigationModule_GetSteuerWebVastServiceFactory(module, retrofitProvider);
  }

  // Usable without providers when a Retrofit object is already at hand.
  public static SteuerWebVastService_V_1_0 getSteuerWebVastService(GlobalNavigationModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.getSteuerWebVastService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
