/*
 * Fills four members of a BaseSubmissionFragment from providers held since construction.
 * injectMembers pulls one value from each provider per call. Three of the values go through static
 * helpers of BaseMembersInjector, and the fourth, commonSettingsRepository, is written by this
 * class's own static method. create is a static factory that only calls the constructor, so both
 * give the same kind of injector.
 */
package de.priraria.steuerphone.feature.filing;

import buildconfig.BuhlBuildConfig;

import de.priraria.feature.base.BaseMembersInjector;

import dagger.MembersInjector;

import settings.CommonSettingsRepository;

import toolbar.ToolbarRepository;

import tracking.EventTracker;

public final class BaseSubmissionFragment_MembersInjector implements MembersInjector<de.priraria.steuerphone.feature.filing.BaseSubmissionFragment> {
  /**
   * Providers are stored, not resolved, so nothing is fetched until injectMembers runs.
   */
  private final javax.inject.Provider<BuhlBuildConfig> buhlBuildConfigProvider;

  private final javax.inject.Provider<ToolbarRepository> toolbarRepositoryProvider;

  private final javax.inject.Provider<EventTracker> eventTrackerProvider;

  private final javax.inject.Provider<CommonSettingsRepository> commonSettingsRepositoryProvider;

  public BaseSubmissionFragment_MembersInjector(javax.inject.Provider<BuhlBuildConfig> buhlBuildConfigProvider,
      javax.inject.Provider<ToolbarRepository> toolbarRepositoryProvider, javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<CommonSettingsRepository> commonSettingsRepositoryProvider) {
    this.buhlBuildConfigProvider = buhlBuildConfigProvider;
    this.toolbarRepositoryProvider = toolbarRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.commonSettingsRepositoryProvider = commonSettingsRepositoryProvider;
  }

  public static MembersInjector<de.priraria.steuerphone.feature.filing.BaseSubmissionFragment> create(
      javax.inject.Provider<BuhlBuildConfig> buhlBuildConfigProvider,
      javax.inject.Provider<ToolbarRepository> toolbarRepositoryProvider, javax.inject.Provider<EventTracker> eventTrackerProvider,
      javax.inject.Provider<CommonSettingsRepository> commonSettingsRepositoryProvider) {
    return new BaseSubmissionFragment_MembersInjector(buhlBuildConfigProvider,
        toolbarRepositoryProvider, eventTrackerProvider, commonSettingsRepositoryProvider);
  }

  @Override
  public void injectMembers(de.priraria.steuerphone.feature.filing.BaseSubmissionFragment instance) {
    // Each get() is called per injection, so whether instances repeat across fragments depends on
    // the providers' scoping, not on this class.
    BaseMembersInjector.injectBuhlBuildConfig(instance, buhlBuildConfigProvider.get());
    BaseMembersInjector.injectToolbarRepository(instance, toolbarRepositoryProvider.get());
    BaseMembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    // The three shared fields are set first; if any provider's get() throws, the remaining members
    // stay unset.
    injectCommonSettingsRepository(instance, commonSettingsRepositoryProvider.get());
  }

  public static void injectCommonSettingsRepository(
      de.priraria.steuerphone.feature.filing.BaseSubmissionFragment instance,
      CommonSettingsRepository commonSettingsRepository) {
    // Direct assignment requires the field to be visible from this package, so it cannot be
    // private.
    instance.commonSettingsRepository = commonSettingsRepository;
  }
}
