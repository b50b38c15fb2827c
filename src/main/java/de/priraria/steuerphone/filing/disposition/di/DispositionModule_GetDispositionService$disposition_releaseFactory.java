/*
 * Produces the IDispositionService from a DispositionEndpoint. get() takes the endpoint from its
 * provider and passes it through the static method to DispositionModule.INSTANCE. create() wraps
 * the constructor for callers that only hold the provider.
 */
package de.priraria.steuerphone.filing.disposition.di;

import de.priraria.steuerphone.filing.disposition.service.DispositionEndpoint;
import de.priraria.steuerphone.filing.disposition.service.IDispositionService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispositionModule_GetDispositionService$disposition_releaseFactory implements Factory<IDispositionService> {
  /**
   * The only dependency, stored unresolved until get() is called.
   */
  private final Provider<DispositionEndpoint> endpointProvider;

  public DispositionModule_GetDispositionService$disposition_releaseFactory(
      Provider<DispositionEndpoint> endpointProvider) {
    this.endpointProvider = endpointProvider;
  }

  @Override
  public IDispositionService get() {
    // Nothing is cached: each get() asks the endpoint provider again and calls the module again
    // with the result.
    return getDispositionService$disposition_release(endpointProvider.get());
  }

  public static DispositionModule_GetDispositionService$disposition_releaseFactory create(
      Provider<DispositionEndpoint> endpointProvider) {
    return new DispositionModule_GetDispositionService$disposition_releaseFactory(endpointProvider);
  }

  public static IDispositionService getDispositionService$disposition_release(
      DispositionEndpoint endpoint) {
    // checkNotNullFromProvides makes a null service from the module fail at this point rather than later.
    return Preconditions.checkNotNullFromProvides(DispositionModule.INSTANCE.getDispositionService$disposition_release(endpoint));
  }
}
