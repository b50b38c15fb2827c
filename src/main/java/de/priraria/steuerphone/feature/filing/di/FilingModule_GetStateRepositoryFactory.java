/*
 * Supplies IFilingPlausiStateRepository values by calling FilingModule.getStateRepository with a
 * Context from its Provider source. The call goes through a static method that rejects a null
 * result, and each get() runs the module method again.
 */
package de.priraria.steuerphone.feature.filing.di;

import android.content.Context;

import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiStateRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilingModule_GetStateRepositoryFactory implements Factory<IFilingPlausiStateRepository> {
  private final FilingModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds the module and the Context Provider without reading it; create() forwards here
   * unchanged.
   */
  public FilingModule_GetStateRepositoryFactory(FilingModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IFilingPlausiStateRepository get() {
    // The Context is read from its Provider source on each get(), not captured at construction.
    return getStateRepository(module, contextProvider.get());
  }

  public static FilingModule_GetStateRepositoryFactory create(FilingModule module,
      Provider<Context> contextProvider) {
    return new FilingModule_GetStateRepositoryFactory(module, contextProvider);
  }

  public static IFilingPlausiStateRepository getStateRepository(FilingModule module,
      Context context) {
    // A null from the module throws a NullPointerException here rather than being handed to
    // callers.
    return Preconditions.checkNotNullFromProvides(module.getStateRepository(context));
  }
}
