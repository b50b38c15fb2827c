package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.service.IFilingInfoService;
import de.priraria.steuerphone.filing.disposition.service.IDispositionService;

import taxdeclaration.TaxDeclarationStateRepository;

import filing.FilingService;

import refund.RefundService;

import kv.a_2;

import se.b_2;
import se.d_2;

/**
 * Supplies IFilingInfoService, one of the types CheckAssessmentViewModel_Factory asks for.
 */
public final class FilingModule_GetFilingInfoServiceFactory implements b_2<IFilingInfoService> {
  private final FilingModule module;

  private final a_2<FilingService> filingServiceProvider;

  private final a_2<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  private final a_2<RefundService> refundServiceProvider;

  private final a_2<IDispositionService> dispositionServiceProvider;

  /**
   * The module instance is held directly, while the four services are held as a_2 sources and read
   * only in get().
   */
  public FilingModule_GetFilingInfoServiceFactory(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      a_2<RefundService> refundServiceProvider,
      a_2<IDispositionService> dispositionServiceProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
    this.refundServiceProvider = refundServiceProvider;
    this.dispositionServiceProvider = dispositionServiceProvider;
  }

  @Override
  public IFilingInfoService get() {
    // Argument order must match getFilingInfoService: filing, state repository, refund,
    // disposition.
    return getFilingInfoService(module, filingServiceProvider.get(), taxDeclarationStateRepositoryProvider.get(), refundServiceProvider.get(), dispositionServiceProvider.get());
  }

  public static FilingModule_GetFilingInfoServiceFactory create(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<TaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      a_2<RefundService> refundServiceProvider,
      a_2<IDispositionService> dispositionServiceProvider) {
    return new FilingModule_GetFilingInfoServiceFactory(module, filingServiceProvider, taxDeclarationStateRepositoryProvider, refundServiceProvider, dispositionServiceProvider);
  }

  /**
   * Static so that the module method can be called with ready values without building this
   * factory.
   */
  public static IFilingInfoService getFilingInfoService(FilingModule module,
      FilingService filingService, TaxDeclarationStateRepository taxDeclarationStateRepository,
      RefundService refundService, IDispositionService dispositionService) {
    return d_2.d(module.getFilingInfoService(filingService, taxDeclarationStateRepository, refundService, dispositionService));
  }
}
