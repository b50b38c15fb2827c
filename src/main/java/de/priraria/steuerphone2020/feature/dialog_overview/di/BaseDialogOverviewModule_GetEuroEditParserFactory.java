/*
 * Supplies a NumberEditControlTextParser as a Dagger Factory by calling
 * BaseDialogOverviewModule.getEuroEditParser each time get runs; it needs nothing besides the
 * module.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser;

public final class BaseDialogOverviewModule_GetEuroEditParserFactory implements Factory<NumberEditControlTextParser> {
  private final BaseDialogOverviewModule module;

  public BaseDialogOverviewModule_GetEuroEditParserFactory(BaseDialogOverviewModule module) {
    this.module = module;
  }

  @Override
  public NumberEditControlTextParser get() {
    return getEuroEditParser(module);
  }

  public static BaseDialogOverviewModule_GetEuroEditParserFactory create(
      BaseDialogOverviewModule module) {
    return new BaseDialogOverviewModule_GetEuroEditParserFactory(module);
  }

  public static NumberEditControlTextParser getEuroEditParser(BaseDialogOverviewModule instance) {
    // A null from the module method becomes a NullPointerException carrying this message, so a
    // null parser never reaches the injection site.
    return Preconditions.checkNotNull(instance.getEuroEditParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
