/*
 * Creates the SteuerWebVastService_V_1_0 endpoint by handing a Retrofit instance, resolved from
 * its provider on each get, to BaseDialogOverviewModule.getSteuerWebVastService. The constructor
 * and create only store the module and the provider, and the static getSteuerWebVastService can be
 * used with a Retrofit instance that is already built.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseDialogOverviewModule_GetSteuerWebVastServiceFactory implements Factory<SteuerWebVastService_V_1_0> {
  private final BaseDialogOverviewModule module;

  private final Provider<Retrofit> retrofitProvider;

  public BaseDialogOverviewModule_GetSteuerWebVastServiceFactory(BaseDialogOverviewModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SteuerWebVastService_V_1_0 get() {
    // The Retrofit provider is queried anew on every call, before the module builds the service
    // from it.
    return getSteuerWebVastService(module, retrofitProvider.get());
  }

  public static BaseDialogOverviewModule_GetSteuerWebVastServiceFactory create(
      BaseDialogOverviewModule module, Provider<Retrofit> retrofitProvider) {
    return new BaseDialogOverviewModule_GetSteuerWebVastServiceFactory(module, retrofitProvider);
  }

  public static SteuerWebVastService_V_1_0 getSteuerWebVastService(BaseDialogOverviewModule instance,
      Retrofit retrofit) {
    // A null from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.getSteuerWebVastService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
