/*
 * Fills the injectable fields of a FilingSuccessFragment from five providers handed in at
 * construction. injectMembers pulls one value from each provider per call. It writes the inherited
 * base-fragment fields first, through BaseFragmentInjector and
 * BaseSubmissionFragment_MembersInjector, and then the fragment's own view-model factory. The
 * static injectViewModelFactory lets other code set that one field without building an injector.
 */
package de.priraria.steuerphone.feature.filing.success.view;

import de.priraria.feature.base.BaseFragmentInjector;
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment_MembersInjector;
import de.priraria.steuerphone.feature.filing.success.viewmodel.FilingSuccessViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

import tracking.EventTracker;

import core.BuhlBuildConfig;

import settings.CommonSettingsRepository;

import toolbar.ToolbarRepository;

public final class FilingSuccessFragment_MembersInjector implements MembersInjector<FilingSuccessFragment> {
  private final Provider<BuhlBuildConfig> buhlBuildConfigProvider;

  private final Provider<ToolbarRepository> toolbarRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<CommonSettingsRepository> commonSettingsRepositoryProvider;

  private final Provider<FilingSuccessViewModel.Factory> viewModelFactoryProvider;

  /**
   * Keeps the providers rather than their values, so each injectMembers call asks every provider
   * again; create is a static route to this same constructor.
   */
  public FilingSuccessFragment_MembersInjector(
      Provider<BuhlBuildConfig> buhlBuildConfigProvider,
      Provider<ToolbarRepository> toolbarRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
      Provider<FilingSuccessViewModel.Factory> viewModelFactoryProvider) {
    this.buhlBuildConfigProvider = buhlBuildConfigProvider;
    this.toolbarRepositoryProvider = toolbarRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.commonSettingsRepositoryProvider = commonSettingsRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FilingSuccessFragment> create(
      Provider<BuhlBuildConfig> buhlBuildConfigProvider,
      Provider<ToolbarRepository> toolbarRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
      Provider<FilingSuccessViewModel.Factory> viewModelFactoryProvider) {
    return new FilingSuccessFragment_MembersInjector(buhlBuildConfigProvider, toolbarRepositoryProvider, eventTrackerProvider, commonSettingsRepositoryProvider, viewModelFactoryProvider);
  }

  /**
   * Order runs from the topmost base class down: build config, toolbar repository and event
   * tracker through the base fragment injector, then the settings repository through the
   * submission base, and last the view-model factory declared on FilingSuccessFragment itself.
   */
  @Override
  public void injectMembers(FilingSuccessFragment instance) {
    BaseFragmentInjector.injectBuhlBuildConfig(instance, buhlBuildConfigProvider.get());
    BaseFragmentInjector.injectToolbarRepository(instance, toolbarRepositoryProvider.get());
    BaseFragmentInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseSubmissionFragment_MembersInjector.injectCommonSettingsRepository(instance, commonSettingsRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so viewModelFactory must stay visible to this package; it is the
   * only member of FilingSuccessFragment itself that this injector sets.
   */
  public static void injectViewModelFactory(FilingSuccessFragment instance,
      FilingSuccessViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
