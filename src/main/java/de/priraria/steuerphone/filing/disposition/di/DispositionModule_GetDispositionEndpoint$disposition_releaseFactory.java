/*
 * Produces the DispositionEndpoint by resolving Retrofit from its provider and handing it to
 * DispositionModule.INSTANCE. get() delegates to the static method, which throws if the module
 * returns null. create() is a static shortcut for the constructor.
 */
package de.priraria.steuerphone.filing.disposition.di;

import retrofit2.Retrofit;

import de.priraria.steuerphone.filing.disposition.service.DispositionEndpoint;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispositionModule_GetDispositionEndpoint$disposition_releaseFactory implements Factory<DispositionEndpoint> {
  private final Provider<Retrofit> retrofitProvider;

  public DispositionModule_GetDispositionEndpoint$disposition_releaseFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DispositionEndpoint get() {
    // Retrofit is fetched on every get(); the factory itself keeps no endpoint.
    return getDispositionEndpoint$disposition_release(retrofitProvider.get());
  }

  public static DispositionModule_GetDispositionEndpoint$disposition_releaseFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DispositionModule_GetDispositionEndpoint$disposition_releaseFactory(retrofitProvider);
  }

  public static DispositionEndpoint getDispositionEndpoint$disposition_release(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(DispositionModule.INSTANCE.getDispositionEndpoint$disposition_release(retrofit));
  }
}
