/*
 * Yields a BaseControlParser<InfoBoxHintModel> from DialogInputModule.getInfoBoxControlParser.
 * With no provider fields, each get() is just a module call followed by a non-null check.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

public final class DialogInputModule_GetInfoBoxControlParserFactory implements Factory<BaseControlParser<InfoBoxHintModel>> {
  private final DialogInputModule module;

  public DialogInputModule_GetInfoBoxControlParserFactory(DialogInputModule module) {
    this.module = module;
  }

  @Override
  public BaseControlParser<InfoBoxHintModel> get() {
    return getInfoBoxControlParser(module);
  }

  public static DialogInputModule_GetInfoBoxControlParserFactory create(DialogInputModule module) {
    return new DialogInputModule_GetInfoBoxControlParserFactory(module);
  }

  /**
   * Shares its return type with the hint and expandable hint helpers but reaches a different
   * module method, so the three are not interchangeable.
   */
  public static BaseControlParser<InfoBoxHintModel> getInfoBoxControlParser(
      DialogInputModule instance) {
    // A null result from the module is replaced by a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.getInfoBoxControlParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
