/*
 * Returns a BaseControlParser<InfoBoxHintModel> obtained from
 * DialogInputModule.getHintControlParser, which needs no dependencies. get() forwards to the
 * static helper, which calls the module and rejects a null result with NullPointerException.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

public final class DialogInputModule_GetHintControlParserFactory implements Factory<BaseControlParser<InfoBoxHintModel>> {
  private final DialogInputModule module;

  /**
   * The module is stored unchecked; a null module makes get() fail with NullPointerException when
   * the module method is called.
   */
  public DialogInputModule_GetHintControlParserFactory(DialogInputModule module) {
    this.module = module;
  }

  @Override
  public BaseControlParser<InfoBoxHintModel> get() {
    return getHintControlParser(module);
  }

  public static DialogInputModule_GetHintControlParserFactory create(DialogInputModule module) {
    return new DialogInputModule_GetHintControlParserFactory(module);
  }

  public static BaseControlParser<InfoBoxHintModel> getHintControlParser(DialogInputModule instance) {
    return Preconditions.checkNotNull(instance.getHintControlParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
