/*
 * Returns a BaseControlParser<ToggleModel> from DialogInputModule.getOnOfToggleControlParser. With
 * no dependencies, get() only forwards to the static helper, which null-checks the module's
 * result.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

public final class DialogInputModule_GetOnOfToggleControlParserFactory implements Factory<BaseControlParser<ToggleModel>> {
  private final DialogInputModule module;

  public DialogInputModule_GetOnOfToggleControlParserFactory(DialogInputModule module) {
    this.module = module;
  }

  @Override
  public BaseControlParser<ToggleModel> get() {
    return getOnOfToggleControlParser(module);
  }

  public static DialogInputModule_GetOnOfToggleControlParserFactory create(DialogInputModule module) {
    return new DialogInputModule_GetOnOfToggleControlParserFactory(module);
  }

  /**
   * Static route to the module method; a null return from it throws NullPointerException with the
   * message below.
   */
  public static BaseControlParser<ToggleModel> getOnOfToggleControlParser(DialogInputModule instance) {
    return Preconditions.checkNotNull(instance.getOnOfToggleControlParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
