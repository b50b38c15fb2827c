/*
 * Produces a BaseControlParser<EuroTableEditModel> via
 * DialogInputModule.getEuroTableEditFkControlParser, supplying a BaseControlParser<DateEditModel>
 * from a provider. Its types and input match the non-Fk table factory, so whichever of the two a
 * binding uses decides which module method builds the parser. Each get() first resolves the date
 * parser, then calls the module, and rejects a null result with NullPointerException.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;

import javax.inject.Provider;

public final class DialogInputModule_GetEuroTableEditFkControlParserFactory implements Factory<BaseControlParser<EuroTableEditModel>> {
  private final DialogInputModule module;

  private final Provider<BaseControlParser<DateEditModel>> dateEditControlParserProvider;

  public DialogInputModule_GetEuroTableEditFkControlParserFactory(DialogInputModule module,
      Provider<BaseControlParser<DateEditModel>> dateEditControlParserProvider) {
    this.module = module;
    this.dateEditControlParserProvider = dateEditControlParserProvider;
  }

  /**
   * The argument is evaluated before the call, so if the date-parser provider throws, the module
   * method is never reached.
   */
  @Override
  public BaseControlParser<EuroTableEditModel> get() {
    return getEuroTableEditFkControlParser(module, dateEditControlParserProvider.get());
  }

  public static DialogInputModule_GetEuroTableEditFkControlParserFactory create(
      DialogInputModule module,
      Provider<BaseControlParser<DateEditModel>> dateEditControlParserProvider) {
    return new DialogInputModule_GetEuroTableEditFkControlParserFactory(module, dateEditControlParserProvider);
  }

  public static BaseControlParser<EuroTableEditModel> getEuroTableEditFkControlParser(
      DialogInputModule instance, BaseControlParser<DateEditModel> dateEditControlParser) {
    // A null from the module surfaces here as a NullPointerException with the message below, not
    // as a null parser.
    return Preconditions.checkNotNull(instance.getEuroTableEditFkControlParser(dateEditControlParser), "Cannot return null from a non-@Nullable @Provides method");
  }
}
