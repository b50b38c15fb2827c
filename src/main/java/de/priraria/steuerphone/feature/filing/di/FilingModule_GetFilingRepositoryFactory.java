/*
 * Builds IFilingRepository values through FilingModule.getFilingRepository from the filing
 * service, the tax declaration service, FileService and CoroutineDispatchers. The constructor
 * stores the module and four Provider sources. get() reads them and calls the static
 * getFilingRepository, which forwards them to the module.
 */
package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository;

import filing.FilingService;

import javax.inject.Provider;

import qh.CoroutineDispatchers;
import core.FileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import declaration.TaxDeclarationService;

public final class FilingModule_GetFilingRepositoryFactory implements Factory<IFilingRepository> {
  private final FilingModule module;

  private final Provider<FilingService> filingServiceProvider;

  private final Provider<TaxDeclarationService> taxDeclarationServiceProvider;

  private final Provider<FileService> fileServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  /**
   * Stores references only; resolution waits until get().
   */
  public FilingModule_GetFilingRepositoryFactory(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<TaxDeclarationService> taxDeclarationServiceProvider,
      Provider<FileService> fileServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public IFilingRepository get() {
    // All four Provider sources are read on each call, so the module method runs again every time get()
    // runs.
    return getFilingRepository(module, filingServiceProvider.get(), taxDeclarationServiceProvider.get(), fileServiceProvider.get(), dispatchersProvider.get());
  }

  /**
   * Forwards its arguments unchanged to the constructor, in the same order.
   */
  public static FilingModule_GetFilingRepositoryFactory create(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<TaxDeclarationService> taxDeclarationServiceProvider,
      Provider<FileService> fileServiceProvider, Provider<CoroutineDispatchers> dispatchersProvider) {
    return new FilingModule_GetFilingRepositoryFactory(module, filingServiceProvider, taxDeclarationServiceProvider, fileServiceProvider, dispatchersProvider);
  }

  /**
   * Static so that the module method can be reached with plain values; the result goes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static IFilingRepository getFilingRepository(FilingModule module,
      FilingService filingService, TaxDeclarationService taxDeclarationService,
      FileService fileService, CoroutineDispatchers dispatchers) {
    // Arguments go to the module in the same order get() resolves them: filing service,
    // declaration service, file service, then dispatchers.
    return Preconditions.checkNotNullFromProvides(module.getFilingRepository(filingService, taxDeclarationService, fileService, dispatchers));
  }
}
