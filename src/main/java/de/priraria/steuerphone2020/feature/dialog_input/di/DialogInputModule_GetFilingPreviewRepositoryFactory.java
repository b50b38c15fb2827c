/*
 * Supplies the IFilingPreviewRepository by passing five dependencies to
 * DialogInputModule.getFilingPreviewRepository: the filing, session data and tax declaration
 * endpoints, the BaseApplication and the ISecureSharedPreferences. Each dependency sits behind its
 * own Provider, and get() resolves all five on every call before invoking the module. The static
 * getFilingPreviewRepository performs the module call and the null check. This means get() and any
 * caller holding already resolved objects share one path.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone2020.global.BaseApplication;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

public final class DialogInputModule_GetFilingPreviewRepositoryFactory implements Factory<IFilingPreviewRepository> {
  private final DialogInputModule module;

  private final Provider<FilingService_V_1_0> filingServiceProvider;

  private final Provider<SessionDataService_V_1_0> sessionDataServiceProvider;

  private final Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider;

  private final Provider<BaseApplication> applicationProvider;

  private final Provider<ISecureSharedPreferences> sharedPreferencesProvider;

  /**
   * Stores the providers without resolving or null-checking them; a null provider only fails, with
   * NullPointerException, when get() reaches it.
   */
  public DialogInputModule_GetFilingPreviewRepositoryFactory(DialogInputModule module,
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

  /**
   * Java evaluates the arguments left to right, so the providers are read in parameter order. If
   * one throws, the later ones are not read and no repository is built.
   */
  @Override
  public IFilingPreviewRepository get() {
    return getFilingPreviewRepository(module, filingServiceProvider.get(), sessionDataServiceProvider.get(), taxDeclarationServiceProvider.get(), applicationProvider.get(), sharedPreferencesProvider.get());
  }

  public static DialogInputModule_GetFilingPreviewRepositoryFactory create(DialogInputModule module,
      Provider<FilingService_V_1_0> filingServiceProvider,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider,
      Provider<BaseApplication> applicationProvider,
      Provider<ISecureSharedPreferences> sharedPreferencesProvider) {
    return new DialogInputModule_GetFilingPreviewRepositoryFactory(module, filingServiceProvider, sessionDataServiceProvider, taxDeclarationServiceProvider, applicationProvider, sharedPreferencesProvider);
  }

  /**
   * Arguments must arrive in the order the module method takes them: filing service, session data
   * service, tax declaration service, application, preferences. The fully qualified parameter
   * types are the same types as the imported ones.
   */
  public static IFilingPreviewRepository getFilingPreviewRepository(DialogInputModule instance,
      de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0 filingService,
      de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0 sessionDataService,
      de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0 taxDeclarationService,
      de.priraria.steuerphone2020.global.BaseApplication application,
      ISecureSharedPreferences sharedPreferences) {
    // A null return from the module becomes a NullPointerException carrying this message, so
    // callers never receive a null repository.
    return Preconditions.checkNotNull(instance.getFilingPreviewRepository(filingService, sessionDataService, taxDeclarationService, application, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
