/*
 * Returns a BaseControlParser<ListBoxModel> from DialogInputModule.getListBoxControlParser, which
 * takes no arguments. get() delegates to the static helper, so both routes apply the same null
 * check.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListBoxModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

public final class DialogInputModule_GetListBoxControlParserFactory implements Factory<BaseControlParser<ListBoxModel>> {
  private final DialogInputModule module;

  public DialogInputModule_GetListBoxControlParserFactory(DialogInputModule module) {
    this.module = module;
  }

  @Override
  public BaseControlParser<ListBoxModel> get() {
    return getListBoxControlParser(module);
  }

  public static DialogInputModule_GetListBoxControlParserFactory create(DialogInputModule module) {
    return new DialogInputModule_GetListBoxControlParserFactory(module);
  }

  public static BaseControlParser<ListBoxModel> getListBoxControlParser(DialogInputModule instance) {
    // Throws NullPointerException with this message when the module returns null; otherwise
    // returns its parser.
    return Preconditions.checkNotNull(instance.getListBoxControlParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
