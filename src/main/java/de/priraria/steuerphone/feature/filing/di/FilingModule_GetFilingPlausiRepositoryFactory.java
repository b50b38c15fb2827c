/*
 * Produces IFilingPlausiRepository values from FilingModule.getFilingPlausiRepository. The factory
 * stores the module and Provider sources for FilingService, SessionDataService and
 * ProfiCheckService. get() resolves the three in that order, and the static method passes them to
 * the module and checks the result for null.
 */
package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiRepository;

import filing.FilingService;

import javax.inject.Provider;

import sessiondata.SessionDataService;

import proficheck.ProfiCheckService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilingModule_GetFilingPlausiRepositoryFactory implements Factory<IFilingPlausiRepository> {
  private final FilingModule module;

  private final Provider<FilingService> filingServiceProvider;

  private final Provider<SessionDataService> sessionDataServiceProvider;

  private final Provider<ProfiCheckService> profiCheckServiceProvider;

  /**
   * Only stores references; nothing is read from the Provider sources until get().
   */
  public FilingModule_GetFilingPlausiRepositoryFactory(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<SessionDataService> sessionDataServiceProvider,
      Provider<ProfiCheckService> profiCheckServiceProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.profiCheckServiceProvider = profiCheckServiceProvider;
  }

  @Override
  public IFilingPlausiRepository get() {
    // Every get() reads all three Provider sources and calls the module again; any reuse depends on the
    // module, not on this class.
    return getFilingPlausiRepository(module, filingServiceProvider.get(), sessionDataServiceProvider.get(), profiCheckServiceProvider.get());
  }

  /**
   * Static creation path that takes the same arguments in the same order as the constructor.
   */
  public static FilingModule_GetFilingPlausiRepositoryFactory create(FilingModule module,
      Provider<FilingService> filingServiceProvider,
      Provider<SessionDataService> sessionDataServiceProvider,
      Provider<ProfiCheckService> profiCheckServiceProvider) {
    return new FilingModule_GetFilingPlausiRepositoryFactory(module, filingServiceProvider, sessionDataServiceProvider, profiCheckServiceProvider);
  }

  public static IFilingPlausiRepository getFilingPlausiRepository(FilingModule module,
      FilingService filingService, SessionDataService sessionDataService,
      ProfiCheckService profiCheckService) {
    // The result goes through Preconditions.checkNotNullFromProvides before reaching callers.
    return Preconditions.checkNotNullFromProvides(module.getFilingPlausiRepository(filingService, sessionDataService, profiCheckService));
  }
}
