/*
 * Provides a BaseControlParser<MapsEditModel> by resolving an IStringResource from its provider on
 * each get() and handing it to DialogInputModule.getMapsEditControlParser. The static helper makes
 * that module call and rejects a null result with NullPointerException, so get() and direct
 * callers behave alike.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MapsEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;
import de.priraria.steuerphone2020.global.util.IStringResource;

import javax.inject.Provider;

public final class DialogInputModule_GetMapsEditControlParserFactory implements Factory<BaseControlParser<MapsEditModel>> {
  private final DialogInputModule module;

  private final Provider<IStringResource> stringResourceProvider;

  public DialogInputModule_GetMapsEditControlParserFactory(DialogInputModule module,
      Provider<IStringResource> stringResourceProvider) {
    this.module = module;
    this.stringResourceProvider = stringResourceProvider;
  }

  @Override
  public BaseControlParser<MapsEditModel> get() {
    // A failure in the string resource provider propagates out of get() before the module method
    // runs.
    return getMapsEditControlParser(module, stringResourceProvider.get());
  }

  public static DialogInputModule_GetMapsEditControlParserFactory create(DialogInputModule module,
      Provider<IStringResource> stringResourceProvider) {
    return new DialogInputModule_GetMapsEditControlParserFactory(module, stringResourceProvider);
  }

  /**
   * The caller supplies the resource itself; the module's return value is null-checked here.
   */
  public static BaseControlParser<MapsEditModel> getMapsEditControlParser(DialogInputModule instance,
      IStringResource stringResource) {
    return Preconditions.checkNotNull(instance.getMapsEditControlParser(stringResource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
