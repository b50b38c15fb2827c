package de.priraria.steuerphone.feature.filing.di;

import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiRepository;

import filing.FilingService;

import kv.a_2;

import sessiondata.SessionDataService;

import proficheck.ProfiCheckService;

import se.b_2;
import se.d_2;

/**
 * Supplies IFilingPlausiRepository through FilingModule from the filing, session data and profi
 * check services.
 */
public final class FilingModule_GetFilingPlausiRepositoryFactory implements b_2<IFilingPlausiRepository> {
  private final FilingModule module;

  private final a_2<FilingService> filingServiceProvider;

  private final a_2<SessionDataService> sessionDataServiceProvider;

  private final a_2<ProfiCheckService> profiCheckServiceProvider;

  public FilingModule_GetFilingPlausiRepositoryFactory(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<SessionDataService> sessionDataServiceProvider,
      a_2<ProfiCheckService> profiCheckServiceProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.profiCheckServiceProvider = profiCheckServiceProvider;
  }

  @Override
  public IFilingPlausiRepository get() {
    // Every get() reads all three a_2 sources and calls the module again; any reuse depends on the
    // module, not on this class.
    return getFilingPlausiRepository(module, filingServiceProvider.get(), sessionDataServiceProvider.get(), profiCheckServiceProvider.get());
  }

  public static FilingModule_GetFilingPlausiRepositoryFactory create(FilingModule module,
      a_2<FilingService> filingServiceProvider,
      a_2<SessionDataService> sessionDataServiceProvider,
      a_2<ProfiCheckService> profiCheckServiceProvider) {
    return new FilingModule_GetFilingPlausiRepositoryFactory(module, filingServiceProvider, sessionDataServiceProvider, profiCheckServiceProvider);
  }

  public static IFilingPlausiRepository getFilingPlausiRepository(FilingModule module,
      FilingService filingService, SessionDataService sessionDataService,
      ProfiCheckService profiCheckService) {
    // The result goes through d_2.d before reaching callers.
    return d_2.d(module.getFilingPlausiRepository(filingService, sessionDataService, profiCheckService));
  }
}
