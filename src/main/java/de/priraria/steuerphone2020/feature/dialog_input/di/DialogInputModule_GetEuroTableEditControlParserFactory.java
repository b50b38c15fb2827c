/*
 * Builds a BaseControlParser<EuroTableEditModel> through
 * DialogInputModule.getEuroTableEditControlParser, feeding it a BaseControlParser<DateEditModel>
 * from a provider. On each get() the date parser is fetched first, and only then is the module
 * asked. A null from the module is turned into a NullPointerException. The factory for the Fk
 * variant has the same input and output types but calls a different module method.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

import javax.inject.Provider;

public final class DialogInputModule_GetEuroTableEditControlParserFactory implements Factory<BaseControlParser<EuroTableEditModel>> {
  private final DialogInputModule module;

  /**
   * Source of the date parser that the table parser is built on; get() reads it once per call.
   */
  private final Provider<BaseControlParser<DateEditModel>> dateEditControlParserProvider;

  public DialogInputModule_GetEuroTableEditControlParserFactory(DialogInputModule module,
      Provider<BaseControlParser<DateEditModel>> dateEditControlParserProvider) {
    this.module = module;
    this.dateEditControlParserProvider = dateEditControlParserProvider;
  }

  @Override
  public BaseControlParser<EuroTableEditModel> get() {
    return getEuroTableEditControlParser(module, dateEditControlParserProvider.get());
  }

  public static DialogInputModule_GetEuroTableEditControlParserFactory create(
      DialogInputModule module,
      Provider<BaseControlParser<DateEditModel>> dateEditControlParserProvider) {
    return new DialogInputModule_GetEuroTableEditControlParserFactory(module, dateEditControlParserProvider);
  }

  /**
   * Lets a caller that already holds a date parser reach the module method directly, with the same
   * non-null check as get().
   */
  public static BaseControlParser<EuroTableEditModel> getEuroTableEditControlParser(
      DialogInputModule instance, BaseControlParser<DateEditModel> dateEditControlParser) {
    return Preconditions.checkNotNull(instance.getEuroTableEditControlParser(dateEditControlParser), "Cannot return null from a non-@Nullable @Provides method");
  }
}
