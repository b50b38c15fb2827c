/*
 * Supplies a BaseControlParser<NumberEditModel> by calling
 * DialogInputModule.getIntegerEditControlParser with an IStringResource from a provider. The
 * string resource is resolved at each get() and then passed to the module. The module's result
 * must be non-null, otherwise a NullPointerException is thrown.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;
import de.priraria.steuerphone2020.global.util.IStringResource;

import javax.inject.Provider;

public final class DialogInputModule_GetIntegerEditControlParserFactory implements Factory<BaseControlParser<NumberEditModel>> {
  private final DialogInputModule module;

  /**
   * Read only inside get(), so constructing the factory does not resolve the string resource.
   */
  private final Provider<IStringResource> stringResourceProvider;

  public DialogInputModule_GetIntegerEditControlParserFactory(DialogInputModule module,
      Provider<IStringResource> stringResourceProvider) {
    this.module = module;
    this.stringResourceProvider = stringResourceProvider;
  }

  @Override
  public BaseControlParser<NumberEditModel> get() {
    return getIntegerEditControlParser(module, stringResourceProvider.get());
  }

  public static DialogInputModule_GetIntegerEditControlParserFactory create(DialogInputModule module,
      Provider<IStringResource> stringResourceProvider) {
    return new DialogInputModule_GetIntegerEditControlParserFactory(module, stringResourceProvider);
  }

  /**
   * Same module call and null check as get(), for callers that already hold an IStringResource.
   */
  public static BaseControlParser<NumberEditModel> getIntegerEditControlParser(
      DialogInputModule instance, IStringResource stringResource) {
    return Preconditions.checkNotNull(instance.getIntegerEditControlParser(stringResource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
