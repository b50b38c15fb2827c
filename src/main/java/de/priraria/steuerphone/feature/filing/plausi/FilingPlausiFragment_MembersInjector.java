/*
 * Fills the injectable fields of a FilingPlausiFragment from five providers that it holds from
 * construction onward. injectMembers reads one value from each provider and hands it to a setter.
 * Three values go through BaseFragmentInjector, one goes through
 * BaseSubmissionFragment_MembersInjector, and the view model factory is written by this class's
 * own static injectViewModelFactory. An instance comes from create or the constructor, and one
 * injector can be applied to any number of fragments.
 */
package de.priraria.steuerphone.feature.filing.plausi;

import core.BuhlBuildConfig;

import dagger.MembersInjector;

import de.priraria.feature.base.BaseFragmentInjector;
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment_MembersInjector;

import javax.inject.Provider;

import settings.CommonSettingsRepository;

import toolbar.ToolbarRepository;

import tracking.EventTracker;

public final class FilingPlausiFragment_MembersInjector implements MembersInjector<FilingPlausiFragment> {
    private final Provider<BuhlBuildConfig> buhlBuildConfigProvider;

    private final Provider<ToolbarRepository> toolbarRepositoryProvider;

    private final Provider<EventTracker> eventTrackerProvider;

    private final Provider<CommonSettingsRepository> commonSettingsRepositoryProvider;

    private final Provider<FilingPlausiViewModel.Factory> viewModelFactoryProvider;

    /**
     * The arguments are positional, one per injected field, and create passes them in the same
     * order.
     */
    public FilingPlausiFragment_MembersInjector(
            Provider<BuhlBuildConfig> buhlBuildConfigProvider,
            Provider<ToolbarRepository> toolbarRepositoryProvider,
            Provider<EventTracker> eventTrackerProvider,
            Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
            Provider<FilingPlausiViewModel.Factory> viewModelFactoryProvider) {
        this.buhlBuildConfigProvider = buhlBuildConfigProvider;
        this.toolbarRepositoryProvider = toolbarRepositoryProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.commonSettingsRepositoryProvider = commonSettingsRepositoryProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<FilingPlausiFragment> create(
            Provider<BuhlBuildConfig> buhlBuildConfigProvider,
            Provider<ToolbarRepository> toolbarRepositoryProvider,
            Provider<EventTracker> eventTrackerProvider,
            Provider<CommonSettingsRepository> commonSettingsRepositoryProvider,
            Provider<FilingPlausiViewModel.Factory> viewModelFactoryProvider) {
        return new FilingPlausiFragment_MembersInjector(
                buhlBuildConfigProvider,
                toolbarRepositoryProvider,
                eventTrackerProvider,
                commonSettingsRepositoryProvider,
                viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(FilingPlausiFragment instance) {
        BaseFragmentInjector.injectBuhlBuildConfig(instance, buhlBuildConfigProvider.get());
        BaseFragmentInjector.injectToolbarRepository(instance, toolbarRepositoryProvider.get());
        BaseFragmentInjector.injectEventTracker(instance, eventTrackerProvider.get());
        BaseSubmissionFragment_MembersInjector.injectCommonSettingsRepository(instance,
                commonSettingsRepositoryProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * This is static so the assignment can be used without an injector instance. It writes the
     * field directly, which only compiles while viewModelFactory is reachable from this package.
     */
    public static void injectViewModelFactory(FilingPlausiFragment instance,
                                              FilingPlausiViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
