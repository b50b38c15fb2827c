/*
 * Adapts FilingSuccessViewModel_Factory to the FilingSuccessViewModel.Factory interface by
 * forwarding create to its get with the same three arguments.
 */
package de.priraria.steuerphone.feature.filing.success.viewmodel;

import de.priraria.steuerphone.feature.filing.preview.model.SendABAModel;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

public final class FilingSuccessViewModel_Factory_Impl implements FilingSuccessViewModel.Factory {
  private final FilingSuccessViewModel_Factory delegateFactory;

  /**
   * Package-private; code outside the package obtains instances through the static create.
   */
  FilingSuccessViewModel_Factory_Impl(FilingSuccessViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FilingSuccessViewModel create(SendABAModel abaModel, boolean showFarFilingReminder,
      boolean isAEAvailable) {
    return delegateFactory.get(abaModel, showFarFilingReminder, isAEAvailable);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get on the returned provider yields that
   * same adapter.
   */
  public static Provider<FilingSuccessViewModel.Factory> create(
      FilingSuccessViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FilingSuccessViewModel_Factory_Impl(delegateFactory));
  }
}
