package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.service.FilingDocumentsService;

import kv.a_2;

import qh.TaxYearProvider;

import se.b_2;
import se.d_2;

import declaration.TaxDeclarationService;

/**
 * Produces FilingDocumentsService by delegating to FilingModule with the tax declaration service
 * and the tax year provider.
 */
public final class FilingModule_GetFilingDocumentsServiceFactory implements b_2<FilingDocumentsService> {
  private final FilingModule module;

  private final a_2<TaxDeclarationService> taxDeclarationServiceProvider;

  private final a_2<TaxYearProvider> taxYearProvider;

  public FilingModule_GetFilingDocumentsServiceFactory(FilingModule module,
      a_2<TaxDeclarationService> taxDeclarationServiceProvider,
      a_2<TaxYearProvider> taxYearProvider) {
    this.module = module;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
    this.taxYearProvider = taxYearProvider;
  }

  @Override
  public FilingDocumentsService get() {
    // Dependencies are read from their a_2 sources on every get(); no instance is kept here.
    return getFilingDocumentsService(module, taxDeclarationServiceProvider.get(), taxYearProvider.get());
  }

  public static FilingModule_GetFilingDocumentsServiceFactory create(FilingModule module,
      a_2<TaxDeclarationService> taxDeclarationServiceProvider,
      a_2<TaxYearProvider> taxYearProvider) {
    return new FilingModule_GetFilingDocumentsServiceFactory(module, taxDeclarationServiceProvider, taxYearProvider);
  }

  public static FilingDocumentsService getFilingDocumentsService(FilingModule module,
      TaxDeclarationService taxDeclarationService, TaxYearProvider taxYearProvider) {
    // The module's result goes through d_2.d before it is returned.
    return d_2.d(module.getFilingDocumentsService(taxDeclarationService, taxYearProvider));
  }
}
