package de.priraria.steuerphone.feature.filing.preview.view;

import de.priraria.feature.base.BaseFragment_MembersInjector;
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment_MembersInjector;
import de.priraria.steuerphone.feature.filing.preview.viewmodel.FilingPreviewViewModel;

import ge.a_2;

import tracking.EventTracker;

import core.AppBuildConfig;

import toolbar.ToolbarRepository;

import settings.CommonSettingsRepository;

/**
 * Sets the fields of an existing FilingPreviewFragment from the held providers. Each provider's
 * get() is called once per injectMembers call.
 */
public final class FilingPreviewFragment_MembersInjector implements a_2<FilingPreviewFragment> {
  private final kv.a_2<AppBuildConfig> buhlBuildConfigProvider;

  private final kv.a_2<ToolbarRepository> toolbarRepositoryProvider;

  private final kv.a_2<EventTracker> eventTrackerProvider;

  private final kv.a_2<CommonSettingsRepository> commonSettingsRepositoryProvider;

  private final kv.a_2<FilingPreviewViewModel.Factory> viewModelFactoryProvider;

  public FilingPreviewFragment_MembersInjector(
      kv.a_2<AppBuildConfig> buhlBuildConfigProvider,
      kv.a_2<ToolbarRepository> toolbarRepositoryProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<CommonSettingsRepository> commonSettingsRepositoryProvider,
      kv.a_2<FilingPreviewViewModel.Factory> viewModelFactoryProvider) {
    this.buhlBuildConfigProvider = buhlBuildConfigProvider;
    this.toolbarRepositoryProvider = toolbarRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.commonSettingsRepositoryProvider = commonSettingsRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a_2<FilingPreviewFragment> create(
      kv.a_2<AppBuildConfig> buhlBuildConfigProvider,
      kv.a_2<ToolbarRepository> toolbarRepositoryProvider,
      kv.a_2<EventTracker> eventTrackerProvider,
      kv.a_2<CommonSettingsRepository> commonSettingsRepositoryProvider,
      kv.a_2<FilingPreviewViewModel.Factory> viewModelFactoryProvider) {
    return new FilingPreviewFragment_MembersInjector(buhlBuildConfigProvider, toolbarRepositoryProvider, eventTrackerProvider, commonSettingsRepositoryProvider, viewModelFactoryProvider);
  }

  /**
   * Writes the field directly, so viewModelFactory must stay visible to this package. Being
   * static, it can be used without an injector instance.
   */
  public static void injectViewModelFactory(FilingPreviewFragment instance,
      FilingPreviewViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(FilingPreviewFragment instance) {
    // Fields are set from base class to subclass: BaseFragment first, then BaseSubmissionFragment,
    // then this fragment's FilingPreviewViewModel factory.
    BaseFragment_MembersInjector.injectBuildConfig(instance, buhlBuildConfigProvider.get());
    BaseFragment_MembersInjector.injectToolbarRepository(instance, toolbarRepositoryProvider.get());
    BaseFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    BaseSubmissionFragment_MembersInjector.injectCommonSettingsRepository(instance, commonSettingsRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
