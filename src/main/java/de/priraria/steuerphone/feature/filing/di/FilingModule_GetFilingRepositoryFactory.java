package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository;

import filing.FilingService;

import kv.a_2;

import qh.CoroutineDispatchers;
import core.FileService;

import se.b_2;
import se.d_2;

import declaration.TaxDeclarationService;

/**
 * Supplies IFilingRepository, built by FilingModule from the filing, tax declaration and file
 * services plus CoroutineDispatchers.
 */
public final class FilingModule_GetFilingRepositoryFactory implements b_2<IFilingRepository> {
  private final FilingModule module;

  private final a_2<FilingService> filingServiceProvider;

  private final a_2<TaxDeclarationService> taxDeclarationServiceProvider;

  private final a_2<FileService> fileServiceProvider;

  private final a_2<CoroutineDispatchers> dispatchersProvider;

  public FilingModule_GetFilingRepositoryFactory(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<TaxDeclarationService> taxDeclarationServiceProvider,
      a_2<FileService> fileServiceProvider,
      a_2<CoroutineDispatchers> dispatchersProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public IFilingRepository get() {
    // All four a_2 sources are read on each call, so the module method runs again every time get()
    // runs.
    return getFilingRepository(module, filingServiceProvider.get(), taxDeclarationServiceProvider.get(), fileServiceProvider.get(), dispatchersProvider.get());
  }

  public static FilingModule_GetFilingRepositoryFactory create(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<TaxDeclarationService> taxDeclarationServiceProvider,
      a_2<FileService> fileServiceProvider, a_2<CoroutineDispatchers> dispatchersProvider) {
    return new FilingModule_GetFilingRepositoryFactory(module, filingServiceProvider, taxDeclarationServiceProvider, fileServiceProvider, dispatchersProvider);
  }

  /**
   * Static so that the module method can be reached with plain values; the result goes through
   * d_2.d.
   */
  public static IFilingRepository getFilingRepository(FilingModule module,
      FilingService filingService, TaxDeclarationService taxDeclarationService,
      FileService fileService, CoroutineDispatchers dispatchers) {
    return d_2.d(module.getFilingRepository(filingService, taxDeclarationService, fileService, dispatchers));
  }
}
