/*
 * Supplies a GoToFilingUtil by calling BaseDialogOverviewModule.getGoToFilingUtil on each get; it
 * needs no dependency other than the module.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.filing.util.GoToFilingUtil;

public final class BaseDialogOverviewModule_GetGoToFilingUtilFactory implements Factory<GoToFilingUtil> {
  private final BaseDialogOverviewModule module;

  public BaseDialogOverviewModule_GetGoToFilingUtilFactory(BaseDialogOverviewModule module) {
    this.module = module;
  }

  @Override
  public GoToFilingUtil get() {
    // Delegates to the static method so that direct calls and factory use share the same null
    // check.
    return getGoToFilingUtil(module);
  }

  public static BaseDialogOverviewModule_GetGoToFilingUtilFactory create(
      BaseDialogOverviewModule module) {
    return new BaseDialogOverviewModule_GetGoToFilingUtilFactory(module);
  }

  public static GoToFilingUtil getGoToFilingUtil(BaseDialogOverviewModule instance) {
    // A null from the module becomes a NullPointerException with this message, so the injected
    // GoToFilingUtil is never null.
    return Preconditions.checkNotNull(instance.getGoToFilingUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
