/*
 * Provides a RefundSharedPreferences object from
 * BaseDialogOverviewModule.getRefundSharedPreferences, with the module as its only input. Nothing
 * is stored here, so whether repeated get calls share one object depends on the module method.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_overview.model.RefundSharedPreferences;

public final class BaseDialogOverviewModule_GetRefundSharedPreferencesFactory implements Factory<RefundSharedPreferences> {
  private final BaseDialogOverviewModule module;

  public BaseDialogOverviewModule_GetRefundSharedPreferencesFactory(
      BaseDialogOverviewModule module) {
    this.module = module;
  }

  @Override
  public RefundSharedPreferences get() {
    return getRefundSharedPreferences(module);
  }

  public static BaseDialogOverviewModule_GetRefundSharedPreferencesFactory create(
      BaseDialogOverviewModule module) {
    return new BaseDialogOverviewModule_GetRefundSharedPreferencesFactory(module);
  }

  public static RefundSharedPreferences getRefundSharedPreferences(
      BaseDialogOverviewModule instance) {
    // A null return from the module throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.getRefundSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
