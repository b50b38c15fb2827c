/*
 * Yields IFilingPreviewRepository values by calling FilingModule.getFilingPreviewRepository with
 * five dependencies: the filing service, the session data service, a Context,
 * SecureSharedPreferences and the tax declaration service. The factory keeps the module and the
 * Provider sources. get() resolves all five in that order and passes them with the module to the
 * static method, which rejects a null result.
 */
package de.priraria.steuerphone.feature.filing.di;

import android.content.Context;

import de.priraria.steuerphone.feature.filing.preview.repository.IFilingPreviewRepository;

import filing.FilingService;

import javax.inject.Provider;

import sessiondata.SessionDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import preferences.SecureSharedPreferences;

import declaration.TaxDeclarationService;

public final class FilingModule_GetFilingPreviewRepositoryFactory implements Factory<IFilingPreviewRepository> {
  private final FilingModule module;

  private final Provider<FilingService> filingServiceProvider;

  private final Provider<SessionDataService> sessionDataServiceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SecureSharedPreferences> sharedPreferencesProvider;

  private final Provider<TaxDeclarationService> taxDeclarationServiceProvider;

  /**
   * Five Provider sources are stored unread; nothing is resolved until get().
   */
  public FilingModule_GetFilingPreviewRepositoryFactory(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<SessionDataService> sessionDataServiceProvider, Provider<Context> contextProvider,
      Provider<SecureSharedPreferences> sharedPreferencesProvider,
      Provider<TaxDeclarationService> taxDeclarationServiceProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
  }

  @Override
  public IFilingPreviewRepository get() {
    // Context and preferences come from their own Provider sources, so which Context is used is decided
    // by whatever binds Provider<Context>, not here.
    return getFilingPreviewRepository(module, filingServiceProvider.get(), sessionDataServiceProvider.get(), contextProvider.get(), sharedPreferencesProvider.get(), taxDeclarationServiceProvider.get());
  }

  /**
   * Static entry point that forwards its arguments unchanged to the constructor.
   */
  public static FilingModule_GetFilingPreviewRepositoryFactory create(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<SessionDataService> sessionDataServiceProvider, Provider<Context> contextProvider,
      Provider<SecureSharedPreferences> sharedPreferencesProvider,
      Provider<TaxDeclarationService> taxDeclarationServiceProvider) {
    return new FilingModule_GetFilingPreviewRepositoryFactory(module, filingServiceProvider, sessionDataServiceProvider, contextProvider, sharedPreferencesProvider, taxDeclarationServiceProvider);
  }

  /**
   * Usable with plain values when all five dependencies are already at hand, with no Provider
   * sources involved.
   */
  public static IFilingPreviewRepository getFilingPreviewRepository(FilingModule module,
      FilingService filingService, SessionDataService sessionDataService, Context context,
      SecureSharedPreferences sharedPreferences,
      TaxDeclarationService taxDeclarationService) {
    // Arguments reach the module in the order get() resolves them. A null from the module raises a
    // NullPointerException here through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.getFilingPreviewRepository(filingService, sessionDataService, context, sharedPreferences, taxDeclarationService));
  }
}
