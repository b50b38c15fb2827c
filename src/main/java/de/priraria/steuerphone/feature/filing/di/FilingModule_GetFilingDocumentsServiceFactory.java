/*
 * Turns FilingModule.getFilingDocumentsService into a Factory for FilingDocumentsService. The
 * factory holds the module and two Provider sources. get() resolves the tax declaration service
 * and the tax year provider and passes them with the module to the static method, which calls the
 * module.
 */
package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.service.FilingDocumentsService;

import javax.inject.Provider;

import qh.TaxYearProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import declaration.TaxDeclarationService;

public final class FilingModule_GetFilingDocumentsServiceFactory implements Factory<FilingDocumentsService> {
  private final FilingModule module;

  private final Provider<TaxDeclarationService> taxDeclarationServiceProvider;

  private final Provider<TaxYearProvider> taxYearProvider;

  /**
   * Stores references only. create() forwards here with the same arguments in the same order.
   */
  public FilingModule_GetFilingDocumentsServiceFactory(FilingModule module,
      Provider<TaxDeclarationService> taxDeclarationServiceProvider,
      Provider<TaxYearProvider> taxYearProvider) {
    this.module = module;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
    this.taxYearProvider = taxYearProvider;
  }

  @Override
  public FilingDocumentsService get() {
    // Dependencies are read from their Provider sources on every get(); no instance is kept here.
    return getFilingDocumentsService(module, taxDeclarationServiceProvider.get(), taxYearProvider.get());
  }

  public static FilingModule_GetFilingDocumentsServiceFactory create(FilingModule module,
      Provider<TaxDeclarationService> taxDeclarationServiceProvider,
      Provider<TaxYearProvider> taxYearProvider) {
    return new FilingModule_GetFilingDocumentsServiceFactory(module, taxDeclarationServiceProvider, taxYearProvider);
  }

  /**
   * Static, so the module method can be reached with plain values and no Provider sources;
   * arguments reach the module in the order get() resolves them.
   */
  public static FilingDocumentsService getFilingDocumentsService(FilingModule module,
      TaxDeclarationService taxDeclarationService, TaxYearProvider taxYearProvider) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(module.getFilingDocumentsService(taxDeclarationService, taxYearProvider));
  }
}
