/*
 * Returns a BaseControlParser<RadioGroupModel> from DialogInputModule.getRadioGroupControlParser,
 * which takes no inputs. get() and the static helper share one call path and one null check.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioGroupModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

public final class DialogInputModule_GetRadioGroupControlParserFactory implements Factory<BaseControlParser<RadioGroupModel>> {
  private final DialogInputModule module;

  public DialogInputModule_GetRadioGroupControlParserFactory(DialogInputModule module) {
    this.module = module;
  }

  @Override
  public BaseControlParser<RadioGroupModel> get() {
    return getRadioGroupControlParser(module);
  }

  /**
   * Static alternative to the constructor, taking the same single module argument.
   */
  public static DialogInputModule_GetRadioGroupControlParserFactory create(
      DialogInputModule module) {
    return new DialogInputModule_GetRadioGroupControlParserFactory(module);
  }

  public static BaseControlParser<RadioGroupModel> getRadioGroupControlParser(
      DialogInputModule instance) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getRadioGroupControlParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
