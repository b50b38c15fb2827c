/*
 * Adapts FilingPlausiSubViewModel_Factory to the FilingPlausiSubViewModel.Factory interface that
 * the fragment receives. create(comingFrom) forwards to the delegate's get. The static create
 * wraps one adapter in a provider that returns that same adapter every time.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

public final class FilingPlausiSubViewModel_Factory_Impl implements FilingPlausiSubViewModel.Factory {
  private final FilingPlausiSubViewModel_Factory delegateFactory;

  /**
   * Package-private, so code outside this package obtains the adapter through the static create.
   */
  FilingPlausiSubViewModel_Factory_Impl(FilingPlausiSubViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FilingPlausiSubViewModel create(FilingPlausiSubFragmentComingFrom comingFrom) {
    // Each call builds a new view model, because the delegate caches nothing.
    return delegateFactory.get(comingFrom);
  }

  /**
   * Returns the implementation through InstanceFactory.create, typed as a provider of the factory for the
   * fragment's injector.
   */
  public static Provider<FilingPlausiSubViewModel.Factory> create(FilingPlausiSubViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FilingPlausiSubViewModel_Factory_Impl(delegateFactory));
  }
}
