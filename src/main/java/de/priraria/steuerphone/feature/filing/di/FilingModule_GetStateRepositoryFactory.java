package de.priraria.steuerphone.feature.filing.di;

import android.content.Context;

import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiStateRepository;

import kv.a_2;

import se.b_2;
import se.d_2;

/**
 * Supplies IFilingPlausiStateRepository from FilingModule; its only dependency is a Context.
 */
public final class FilingModule_GetStateRepositoryFactory implements b_2<IFilingPlausiStateRepository> {
  private final FilingModule module;

  private final a_2<Context> contextProvider;

  public FilingModule_GetStateRepositoryFactory(FilingModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IFilingPlausiStateRepository get() {
    // The Context is read from its a_2 source on each get(), not captured at construction.
    return getStateRepository(module, contextProvider.get());
  }

  public static FilingModule_GetStateRepositoryFactory create(FilingModule module,
      a_2<Context> contextProvider) {
    return new FilingModule_GetStateRepositoryFactory(module, contextProvider);
  }

  public static IFilingPlausiStateRepository getStateRepository(FilingModule module,
      Context context) {
    return d_2.d(module.getStateRepository(context));
  }
}
