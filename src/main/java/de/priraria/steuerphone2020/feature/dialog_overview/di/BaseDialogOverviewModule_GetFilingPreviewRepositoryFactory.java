/*
 * Produces an IFilingPreviewRepository from three network service endpoints, the BaseApplication
 * and secure shared preferences, with all construction delegated to
 * BaseDialogOverviewModule.getFilingPreviewRepository. Creation through the constructor or create
 * only records the module and the five providers. On each get the providers are resolved in
 * parameter order and the values go to the static getFilingPreviewRepository, which calls the
 * module and refuses a null result. Nothing is cached here, so every get call runs the module
 * method again.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

public final class BaseDialogOverviewModule_GetFilingPreviewRepositoryFactory implements Factory<IFilingPreviewRepository> {
  private final BaseDialogOverviewModule module;

  private final Provider<FilingService_V_1_0> filingServiceProvider;

  private final Provider<SessionDataService_V_1_0> sessionDataServiceProvider;

  private final Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider;

  private final Provider<BaseApplication> applicationProvider;

  /**
   * Named sharedPreferencesProvider but typed ISecureSharedPreferences; its value becomes the
   * module method's last argument.
   */
  private final Provider<ISecureSharedPreferences> sharedPreferencesProvider;

  public BaseDialogOverviewModule_GetFilingPreviewRepositoryFactory(BaseDialogOverviewModule module,
      Provider<FilingService_V_1_0> filingServiceProvider,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider,
      Provider<BaseApplication> applicationProvider,
      Provider<ISecureSharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IFilingPreviewRepository get() {
    // The five providers are queried left to right within this expression, so every service is
    // obtained before the module method runs.
    return getFilingPreviewRepository(module, filingServiceProvider.get(), sessionDataServiceProvider.get(), taxDeclarationServiceProvider.get(), applicationProvider.get(), sharedPreferencesProvider.get());
  }

  public static BaseDialogOverviewModule_GetFilingPreviewRepositoryFactory create(
      BaseDialogOverviewModule module,
      Provider<FilingService_V_1_0> filingServiceProvider,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider,
      Provider<BaseApplication> applicationProvider,
      Provider<ISecureSharedPreferences> sharedPreferencesProvider) {
    return new BaseDialogOverviewModule_GetFilingPreviewRepositoryFactory(module, filingServiceProvider, sessionDataServiceProvider, taxDeclarationServiceProvider, applicationProvider, sharedPreferencesProvider);
  }

  /**
   * Takes resolved values, which lets a caller that already holds them skip the providers.
   */
  public static IFilingPreviewRepository getFilingPreviewRepository(BaseDialogOverviewModule instance,
      FilingService_V_1_0 filingService, SessionDataService_V_1_0 sessionDataService,
      TaxDeclarationService_V_1_0 taxDeclarationService, BaseApplication application,
      ISecureSharedPreferences sharedPreferences) {
    // A null from the module raises a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.getFilingPreviewRepository(filingService, sessionDataService, taxDeclarationService, application, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
