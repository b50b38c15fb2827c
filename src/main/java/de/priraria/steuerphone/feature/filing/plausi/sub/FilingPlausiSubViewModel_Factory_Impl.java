package de.priraria.steuerphone.feature.filing.plausi.sub;

import kv.a_2;

import se.c_2;

/**
 * Adapts the delegate to FilingPlausiSubViewModel.Factory, the type the fragment receives as
 * viewModelFactory.
 */
public final class FilingPlausiSubViewModel_Factory_Impl implements FilingPlausiSubViewModel.Factory {
  private final FilingPlausiSubViewModel_Factory delegateFactory;

  FilingPlausiSubViewModel_Factory_Impl(FilingPlausiSubViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FilingPlausiSubViewModel create(FilingPlausiSubFragmentComingFrom comingFrom) {
    return delegateFactory.get(comingFrom);
  }

  /**
   * Returns the implementation through c_2.a, typed as a provider of the factory for the
   * fragment's injector.
   */
  public static a_2<FilingPlausiSubViewModel.Factory> create(FilingPlausiSubViewModel_Factory delegateFactory) {
    return c_2.a(new FilingPlausiSubViewModel_Factory_Impl(delegateFactory));
  }
}
