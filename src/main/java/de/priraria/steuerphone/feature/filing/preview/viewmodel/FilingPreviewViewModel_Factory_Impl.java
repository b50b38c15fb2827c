/*
 * Adapts FilingPreviewViewModel_Factory to the FilingPreviewViewModel.Factory interface by
 * forwarding each create call to the delegate's get with the arguments reordered.
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

public final class FilingPreviewViewModel_Factory_Impl implements FilingPreviewViewModel.Factory {
  private final FilingPreviewViewModel_Factory delegateFactory;

  /**
   * Package-private, so code outside this package obtains instances through the static create.
   */
  FilingPreviewViewModel_Factory_Impl(FilingPreviewViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // The delegate expects the assisted arguments in a different order.
  @Override
  public FilingPreviewViewModel create(boolean modifyInProgress, boolean showChangedOnly, int year) {
    return delegateFactory.get(year, modifyInProgress, showChangedOnly);
  }

  public static Provider<FilingPreviewViewModel.Factory> create(
      FilingPreviewViewModel_Factory delegateFactory) {
    // Wraps the single Impl in an InstanceFactory, a Provider that returns this same object on
    // every get().
    return InstanceFactory.create(new FilingPreviewViewModel_Factory_Impl(delegateFactory));
  }
}
