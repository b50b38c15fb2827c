/*
 * Provides a NavigationByPathMapper through BaseDialogOverviewModule.getNavigationByPathMapper.
 * The factory holds only the module, asks it again on every get and keeps no mapper instance of
 * its own.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper;

public final class BaseDialogOverviewModule_GetNavigationByPathMapperFactory implements Factory<NavigationByPathMapper> {
  private final BaseDialogOverviewModule module;

  public BaseDialogOverviewModule_GetNavigationByPathMapperFactory(
      BaseDialogOverviewModule module) {
    this.module = module;
  }

  @Override
  public NavigationByPathMapper get() {
    return getNavigationByPathMapper(module);
  }

  public static BaseDialogOverviewModule_GetNavigationByPathMapperFactory create(
      BaseDialogOverviewModule module) {
    return new BaseDialogOverviewModule_GetNavigationByPathMapperFactory(module);
  }

  public static NavigationByPathMapper getNavigationByPathMapper(
      BaseDialogOverviewModule instance) {
    // checkNotNull turns a null mapper from the module into a NullPointerException with this
    // message before it can be injected.
    return Preconditions.checkNotNull(instance.getNavigationByPathMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
