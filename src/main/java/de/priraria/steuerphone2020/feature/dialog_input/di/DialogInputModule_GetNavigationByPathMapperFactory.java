/*
 * Provides the NavigationByPathMapper by calling DialogInputModule.getNavigationByPathMapper,
 * which needs no inputs, and turns a null result into a NullPointerException.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper;

public final class DialogInputModule_GetNavigationByPathMapperFactory implements Factory<NavigationByPathMapper> {
  private final DialogInputModule module;

  /**
   * A null module is accepted here and only fails, with NullPointerException, once get() calls
   * into it.
   */
  public DialogInputModule_GetNavigationByPathMapperFactory(DialogInputModule module) {
    this.module = module;
  }

  @Override
  public NavigationByPathMapper get() {
    return getNavigationByPathMapper(module);
  }

  public static DialogInputModule_GetNavigationByPathMapperFactory create(DialogInputModule module) {
    return new DialogInputModule_GetNavigationByPathMapperFactory(module);
  }

  public static NavigationByPathMapper getNavigationByPathMapper(DialogInputModule instance) {
    return Preconditions.checkNotNull(instance.getNavigationByPathMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
