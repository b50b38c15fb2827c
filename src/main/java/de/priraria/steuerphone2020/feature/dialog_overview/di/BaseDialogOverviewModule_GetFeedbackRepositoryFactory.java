/*
 * Supplies an IFeedbackRepository by passing a common shared preferences value to
 * BaseDialogOverviewModule.getFeedbackRepository; the value is resolved from its provider when get
 * runs. Construction only stores the module and the provider, and the static getFeedbackRepository
 * can be called directly with a preferences object already in hand.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository;
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;

import javax.inject.Provider;

public final class BaseDialogOverviewModule_GetFeedbackRepositoryFactory implements Factory<IFeedbackRepository> {
  private final BaseDialogOverviewModule module;

  private final Provider<ICommonSharedPreferences> commonSharedPreferencesProvider;

  public BaseDialogOverviewModule_GetFeedbackRepositoryFactory(BaseDialogOverviewModule module,
      Provider<ICommonSharedPreferences> commonSharedPreferencesProvider) {
    this.module = module;
    this.commonSharedPreferencesProvider = commonSharedPreferencesProvider;
  }

  @Override
  public IFeedbackRepository get() {
    // The preferences provider is queried on every call, so this class caches no value between
    // repository builds.
    return getFeedbackRepository(module, commonSharedPreferencesProvider.get());
  }

  public static BaseDialogOverviewModule_GetFeedbackRepositoryFactory create(
      BaseDialogOverviewModule module,
      Provider<ICommonSharedPreferences> commonSharedPreferencesProvider) {
    return new BaseDialogOverviewModule_GetFeedbackRepositoryFactory(module, commonSharedPreferencesProvider);
  }

  public static IFeedbackRepository getFeedbackRepository(BaseDialogOverviewModule instance,
      ICommonSharedPreferences commonSharedPreferences) {
    // A non-null result is enforced: a null from the module throws instead of being returned.
    return Preconditions.checkNotNull(instance.getFeedbackRepository(commonSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
