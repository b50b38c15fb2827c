/*
 * Wraps FilingModule.getFilingInfoService as a Factory for IFilingInfoService, the same type that
 * CheckAssessmentViewModel_Factory takes as its first constructor value. get() resolves the
 * filing, tax declaration state, refund and disposition dependencies in that order. It hands them
 * with the module to the static getFilingInfoService, which calls the module and passes the result
 * through Preconditions.checkNotNullFromProvides.
 */
package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.service.IFilingInfoService;
import de.priraria.steuerphone.filing.disposition.service.IDispositionService;

import taxdeclaration.TaxDeclarationStateRepository;

import filing.FilingService;

import refund.RefundService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilingModule_GetFilingInfoServiceFactory implements Factory<IFilingInfoService> {
  private final FilingModule module;

  private final Provider<FilingService> filingServiceProvider;

  private final Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  private final Provider<RefundService> refundServiceProvider;

  private final Provider<IDispositionService> dispositionServiceProvider;

  /**
   * The module instance is held directly, while the four services are held as Provider sources and read
   * only in get().
   */
  public FilingModule_GetFilingInfoServiceFactory(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<RefundService> refundServiceProvider,
      Provider<IDispositionService> dispositionServiceProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
    this.refundServiceProvider = refundServiceProvider;
    this.dispositionServiceProvider = dispositionServiceProvider;
  }

  @Override
  public IFilingInfoService get() {
    // The module is called again on every get(). Whether the same service comes back depends on
    // the module method, not on this class.
    return getFilingInfoService(module, filingServiceProvider.get(), taxDeclarationStateRepositoryProvider.get(), refundServiceProvider.get(), dispositionServiceProvider.get());
  }

  /**
   * Static entry point that forwards its arguments unchanged to the constructor.
   */
  public static FilingModule_GetFilingInfoServiceFactory create(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<RefundService> refundServiceProvider,
      Provider<IDispositionService> dispositionServiceProvider) {
    return new FilingModule_GetFilingInfoServiceFactory(module, filingServiceProvider, taxDeclarationStateRepositoryProvider, refundServiceProvider, dispositionServiceProvider);
  }

  public static IFilingInfoService getFilingInfoService(FilingModule module,
      FilingService filingService, TaxDeclarationStateRepository taxDeclarationStateRepository,
      RefundService refundService, IDispositionService dispositionService) {
    // A null from the module fails here with a NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(module.getFilingInfoService(filingService, taxDeclarationStateRepository, refundService, dispositionService));
  }
}
