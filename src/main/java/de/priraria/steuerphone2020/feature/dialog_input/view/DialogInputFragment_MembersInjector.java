/*
 * Sets the view model field of a DialogInputFragment, following Dagger's MembersInjector contract.
 * injectMembers takes one value from the provider on each call and hands it to the static
 * injectViewModel, which other injection code can also call directly with a value it already
 * holds.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view;

import dagger.MembersInjector;

import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel;

import javax.inject.Provider;

public final class DialogInputFragment_MembersInjector implements MembersInjector<DialogInputFragment> {
  private final Provider<IDialogInputViewModel> viewModelProvider;

  public DialogInputFragment_MembersInjector(Provider<IDialogInputViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DialogInputFragment> create(
      Provider<IDialogInputViewModel> viewModelProvider) {
    return new DialogInputFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(DialogInputFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(DialogInputFragment instance, IDialogInputViewModel viewModel) {
    // Assigns the field directly, so viewModel must be reachable from this package rather than
    // private.
    instance.viewModel = viewModel;
  }
}
