/*
 * Supplies a BaseControlParser<EuroEditModel> by asking DialogInputModule.getEuroEditControlParser
 * for one and passing it an IStringResource from its provider. The provider is read on each get()
 * call, not at construction. If the module returns null, the caller gets a NullPointerException
 * instead of a null parser.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;
import de.priraria.steuerphone2020.global.util.IStringResource;

import javax.inject.Provider;

public final class DialogInputModule_GetEuroEditControlParserFactory implements Factory<BaseControlParser<EuroEditModel>> {
  private final DialogInputModule module;

  /**
   * Nothing is fetched from this provider until get() runs, so building the factory never touches
   * the string resource.
   */
  private final Provider<IStringResource> stringResourceProvider;

  public DialogInputModule_GetEuroEditControlParserFactory(DialogInputModule module,
      Provider<IStringResource> stringResourceProvider) {
    this.module = module;
    this.stringResourceProvider = stringResourceProvider;
  }

  @Override
  public BaseControlParser<EuroEditModel> get() {
    return getEuroEditControlParser(module, stringResourceProvider.get());
  }

  public static DialogInputModule_GetEuroEditControlParserFactory create(DialogInputModule module,
      Provider<IStringResource> stringResourceProvider) {
    return new DialogInputModule_GetEuroEditControlParserFactory(module, stringResourceProvider);
  }

  public static BaseControlParser<EuroEditModel> getEuroEditControlParser(DialogInputModule instance,
      IStringResource stringResource) {
    // Preconditions.checkNotNull returns the module's parser unchanged when it is non-null and
    // otherwise throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getEuroEditControlParser(stringResource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
