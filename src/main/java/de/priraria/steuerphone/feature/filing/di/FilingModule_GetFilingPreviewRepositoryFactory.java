package de.priraria.steuerphone.feature.filing.di;

import android.content.Context;

import de.priraria.steuerphone.feature.filing.preview.repository.IFilingPreviewRepository;

import filing.FilingService;

import kv.a_2;

import sessiondata.SessionDataService;

import se.b_2;
import se.d_2;

import preferences.SecureSharedPreferences;

import declaration.TaxDeclarationService;

/**
 * Supplies IFilingPreviewRepository. It is the only factory here that needs
 * SecureSharedPreferences alongside the filing services.
 */
public final class FilingModule_GetFilingPreviewRepositoryFactory implements b_2<IFilingPreviewRepository> {
  private final FilingModule module;

  private final a_2<FilingService> filingServiceProvider;

  private final a_2<SessionDataService> sessionDataServiceProvider;

  private final a_2<Context> contextProvider;

  private final a_2<SecureSharedPreferences> sharedPreferencesProvider;

  private final a_2<TaxDeclarationService> taxDeclarationServiceProvider;

  /**
   * Five a_2 sources are stored unread; nothing is resolved until get().
   */
  public FilingModule_GetFilingPreviewRepositoryFactory(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<SessionDataService> sessionDataServiceProvider, a_2<Context> contextProvider,
      a_2<SecureSharedPreferences> sharedPreferencesProvider,
      a_2<TaxDeclarationService> taxDeclarationServiceProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
  }

  @Override
  public IFilingPreviewRepository get() {
    // Context and preferences come from their own a_2 sources, so which Context is used is decided
    // by whatever binds a_2<Context>, not here.
    return getFilingPreviewRepository(module, filingServiceProvider.get(), sessionDataServiceProvider.get(), contextProvider.get(), sharedPreferencesProvider.get(), taxDeclarationServiceProvider.get());
  }

  public static FilingModule_GetFilingPreviewRepositoryFactory create(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<SessionDataService> sessionDataServiceProvider, a_2<Context> contextProvider,
      a_2<SecureSharedPreferences> sharedPreferencesProvider,
      a_2<TaxDeclarationService> taxDeclarationServiceProvider) {
    return new FilingModule_GetFilingPreviewRepositoryFactory(module, filingServiceProvider, sessionDataServiceProvider, contextProvider, sharedPreferencesProvider, taxDeclarationServiceProvider);
  }

  /**
   * Static variant for callers that already hold all five values.
   */
  public static IFilingPreviewRepository getFilingPreviewRepository(FilingModule module,
      FilingService filingService, SessionDataService sessionDataService, Context context,
      SecureSharedPreferences sharedPreferences,
      TaxDeclarationService taxDeclarationService) {
    return d_2.d(module.getFilingPreviewRepository(filingService, sessionDataService, context, sharedPreferences, taxDeclarationService));
  }
}
