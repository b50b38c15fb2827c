/*
 * Supplies an ISteuerBoxBankingRepository by passing a common shared preferences instance to
 * GlobalNavigationModule.getSteuerBoxBankingRepository. Each get() fetches the preferences from
 * its provider again and rejects a null repository with a NullPointerException.
 */
package de.priraria.steuerphone2020.global.navigation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalNavigationModule_GetSteuerBoxBankingRepositoryFactory implements Factory<ISteuerBoxBankingRepository> {
  private final GlobalNavigationModule module;

  // The only dependency passed to the module method.
  private final Provider<ICommonSharedPreferences> commonSharedPreferencesProvider;

  public GlobalNavigationModule_GetSteuerBoxBankingRepositoryFactory(GlobalNavigationModule module,
      Provider<ICommonSharedPreferences> commonSharedPreferencesProvider) {
    this.module = module;
    this.commonSharedPreferencesProvider = commonSharedPreferencesProvider;
  }

  @Override
  public ISteuerBoxBankingRepository get() {
    // When the two are wired together, this repository is what the view-model factory in this
    // package receives through its banking repository provider.
    return getSteuerBoxBankingRepository(module, commonSharedPreferencesProvider.get());
  }

  public static GlobalNavigationModule_GetSteuerBoxBankingRepositoryFactory create(
      GlobalNavigationModule module,
      Provider<ICommonSharedPreferences> commonSharedPreferencesProvider) {
    return new GlobalNavigationModule_GetSteuerBoxBankingRepositoryFactory(module, commonSharedPreferencesProvider);
  }

  // Static form that takes the preferences directly; get() relies on the null check made here.
  public static ISteuerBoxBankingRepository getSteuerBoxBankingRepository(
      GlobalNavigationModule instance, ICommonSharedPreferences commonSharedPreferences) {
    return Preconditions.checkNotNull(instance.getSteuerBoxBankingRepository(commonSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
