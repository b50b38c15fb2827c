/*
 * Adapts FilingPlausiViewModel_Factory to the FilingPlausiViewModel.Factory interface. Callers
 * pass only comingFrom, and every other dependency comes from the delegate's providers.
 */
package de.priraria.steuerphone.feature.filing.plausi;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FilingPlausiViewModel_Factory_Impl implements FilingPlausiViewModel.Factory {
  private final FilingPlausiViewModel_Factory delegateFactory;

  FilingPlausiViewModel_Factory_Impl(FilingPlausiViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FilingPlausiViewModel create(FilingPlausiFragmentComingFrom comingFrom) {
    return delegateFactory.get(comingFrom);
  }

  public static Provider<FilingPlausiViewModel.Factory> create(
      FilingPlausiViewModel_Factory delegateFactory) {
    // The returned Provider always yields this one wrapper, so every consumer injected from it
    // shares the same delegate.
    return InstanceFactory.create(new FilingPlausiViewModel_Factory_Impl(delegateFactory));
  }
}
