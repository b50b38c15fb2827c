/*
 * Hands out a BaseControlParser<InfoBoxHintModel> from
 * DialogInputModule.getExpandableHintControlParser, which takes no inputs. get() only forwards to
 * the module and null-checks the result. The hint and info box factories produce the same return
 * type through other module methods.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

public final class DialogInputModule_GetExpandableHintControlParserFactory implements Factory<BaseControlParser<InfoBoxHintModel>> {
  private final DialogInputModule module;

  public DialogInputModule_GetExpandableHintControlParserFactory(DialogInputModule module) {
    this.module = module;
  }

  @Override
  public BaseControlParser<InfoBoxHintModel> get() {
    return getExpandableHintControlParser(module);
  }

  public static DialogInputModule_GetExpandableHintControlParserFactory create(
      DialogInputModule module) {
    return new DialogInputModule_GetExpandableHintControlParserFactory(module);
  }

  public static BaseControlParser<InfoBoxHintModel> getExpandableHintControlParser(
      DialogInputModule instance) {
    // Throws NullPointerException with this message if the module returns null; otherwise returns
    // the module's object as is.
    return Preconditions.checkNotNull(instance.getExpandableHintControlParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
