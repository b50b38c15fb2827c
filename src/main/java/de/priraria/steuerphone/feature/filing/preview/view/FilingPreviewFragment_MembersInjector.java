/*
 * Fills the injected fields of an existing FilingPreviewFragment from five providers. The
 * providers are given to the constructor or to the static create. injectMembers asks each provider
 * for a value. It writes build config, toolbar repository and event tracker through
 * BaseFragment_MembersInjector, and the settings repository through
 * BaseSubmissionFragment_MembersInjector. Last, it writes the FilingPreviewViewModel.Factory
 * directly. The static injectViewModelFactory sets only that one field, with no injector instance.
 */
package de.priraria.steuerphone.feature.filing.preview.view;

import de.priraria.feature.base.BaseFragment_MembersInjector;
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment_MembersInjector;
import de.priraria.steuerphone.feature.filing.preview.viewmodel.FilingPreviewViewModel;

import dagger.MembersInjector;

import tracking.EventTracker;

import core.AppBuildConfig;

import toolbar.ToolbarRepository;

import settings.CommonSettingsRepository;

public final class FilingPreviewFragment_MembersInjector implements MembersInjector<FilingPreviewFragment> {
  /**
   * Odd name kept as it stands; it supplies the AppBuildConfig passed to
   * BaseFragment_MembersInjector.injectBuildConfig.
   */
  private final javax.inject.Provider<AppBuildConfig> buhlBuildConfigProvider;

  private final javax.inject.Provider<ToolbarRepository> toolbarRepositoryProvider;

  private final javax.inject.Provider<EventTracker> eventTrackerProvider;

  private final javax.inject.Provider<CommonSettingsRepository> commonSettingsRepositoryProvider;

  private final javax.inject.Provider<FilingPreviewViewModel.Factory> viewModelFactoryProvider;

  public FilingPreviewFragment_MembersInjector(
      javax.inject.Provider<AppBuildConfig> buhlBuildConfigProvider,
      javax.inject.Provider<ToolbarRepository> toolbarRepositoryProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
      javax.inject.Provider<FilingPreviewViewModel.Factory> viewModelFactoryProvider) {
    this.buhlBuildConfigProvider = buhlBuildConfigProvider;
    this.toolbarRepositoryProvider = toolbarRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.commonSettingsRepositoryProvider = commonSettingsRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector on every call. The providers are only stored, so nothing is resolved
   * until injectMembers runs.
   */
  public static MembersInjector<FilingPreviewFragment> create(
      javax.inject.Provider<AppBuildConfig> buhlBuildConfigProvider,
      javax.inject.Provider<ToolbarRepository> toolbarRepositoryProvider,
      javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
      javax.inject.Provider<FilingPreviewViewModel.Factory> viewModelFactoryProvider) {
    return new FilingPreviewFragment_MembersInjector(buhlBuildConfigProvider, toolbarRepositoryProvider, eventTrackerProvider, commonSettingsRepositoryProvider, viewModelFactoryProvider);
  }

  /**
   * Writes the field directly with no null check, so the fragment's viewModelFactory field must be
   * reachable from this package.
   */
  public static void injectViewModelFactory(FilingPreviewFragment instance,
      FilingPreviewViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(FilingPreviewFragment instance) {
    // Writes go from the BaseFragment injector to the BaseSubmissionFragment injector to this
    // class's own field. Each get() asks its provider again, so sharing depends on that provider.
    // If a get throws, earlier fields stay set and later ones stay unset.
    BaseFragment_MembersInjector.injectBuildConfig(instance, buhlBuildConfigProvider.get());
    BaseFragment_MembersInjector.injectToolbarRepository(instance, toolbarRepositoryProvider.get());
    BaseFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseSubmissionFragment_MembersInjector.injectCommonSettingsRepository(instance, commonSettingsRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
