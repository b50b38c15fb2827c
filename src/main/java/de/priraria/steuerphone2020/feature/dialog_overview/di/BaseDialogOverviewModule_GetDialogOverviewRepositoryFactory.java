/*
 * Builds an IDialogOverviewRepository as a Dagger Factory by handing nine dependencies to
 * BaseDialogOverviewModule.getDialogOverviewRepository. The constructor and create only store the
 * module and the nine providers, and nothing is resolved until get runs. Each get call asks every
 * provider for its value in parameter order, then delegates to the static
 * getDialogOverviewRepository, which calls the module method and rejects a null result. This class
 * keeps no repository instance, so whether repeated get calls yield the same object depends on the
 * module method and the providers.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository;
import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences;
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

public final class BaseDialogOverviewModule_GetDialogOverviewRepositoryFactory implements Factory<IDialogOverviewRepository> {
  /**
   * Module whose getDialogOverviewRepository does the actual construction; every get call goes
   * through this same instance.
   */
  private final BaseDialogOverviewModule module;

  /**
   * Providers are stored unresolved and queried again on every get, so each repository receives
   * whatever the provider returns at that moment.
   */
  private final Provider<FilingService_V_1_0> filingServiceProvider;

  private final Provider<AstService_V_1_0> astServiceProvider;

  private final Provider<VastService_V_1_0> vastServiceProvider;

  private final Provider<NavigationService_V_1_0> navigationServiceProvider;

  private final Provider<SessionDataService_V_1_0> sessionDataServiceProvider;

  private final Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider;

  private final Provider<ISecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<LastDialogPreferences> lastDialogPreferencesProvider;

  private final Provider<DialogOverViewCacheRepository> dialogOverviewCacheRepositoryProvider;

  public BaseDialogOverviewModule_GetDialogOverviewRepositoryFactory(
      BaseDialogOverviewModule module,
      Provider<FilingService_V_1_0> filingServiceProvider,
      Provider<AstService_V_1_0> astServiceProvider,
      Provider<VastService_V_1_0> vastServiceProvider,
      Provider<NavigationService_V_1_0> navigationServiceProvider,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<LastDialogPreferences> lastDialogPreferencesProvider,
      Provider<DialogOverViewCacheRepository> dialogOverviewCacheRepositoryProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.astServiceProvider = astServiceProvider;
    this.vastServiceProvider = vastServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.taxDeclarationServiceProvider = taxDeclarationServiceProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.lastDialogPreferencesProvider = lastDialogPreferencesProvider;
    this.dialogOverviewCacheRepositoryProvider = dialogOverviewCacheRepositoryProvider;
  }

  @Override
  public IDialogOverviewRepository get() {
    // Calls get on all nine providers left to right before the module method runs, so if a
    // provider throws, construction stops and later providers are not queried.
    return getDialogOverviewRepository(module, filingServiceProvider.get(), astServiceProvider.get(), vastServiceProvider.get(), navigationServiceProvider.get(), sessionDataServiceProvider.get(), taxDeclarationServiceProvider.get(), secureSharedPreferencesProvider.get(), lastDialogPreferencesProvider.get(), dialogOverviewCacheRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the module and the nine providers in the same
   * order.
   */
  public static BaseDialogOverviewModule_GetDialogOverviewRepositoryFactory create(
      BaseDialogOverviewModule module,
      Provider<FilingService_V_1_0> filingServiceProvider,
      Provider<AstService_V_1_0> astServiceProvider,
      Provider<VastService_V_1_0> vastServiceProvider,
      Provider<NavigationService_V_1_0> navigationServiceProvider,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<TaxDeclarationService_V_1_0> taxDeclarationServiceProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<LastDialogPreferences> lastDialogPreferencesProvider,
      Provider<DialogOverViewCacheRepository> dialogOverviewCacheRepositoryProvider) {
    return new BaseDialogOverviewModule_GetDialogOverviewRepositoryFactory(module, filingServiceProvider, astServiceProvider, vastServiceProvider, navigationServiceProvider, sessionDataServiceProvider, taxDeclarationServiceProvider, secureSharedPreferencesProvider, lastDialogPreferencesProvider, dialogOverviewCacheRepositoryProvider);
  }

  /**
   * Takes values that are already resolved, so a caller that holds the nine dependencies can build
   * the repository without a factory instance.
   */
  public static IDialogOverviewRepository getDialogOverviewRepository(
      BaseDialogOverviewModule instance, FilingService_V_1_0 filingService,
      AstService_V_1_0 astService, VastService_V_1_0 vastService,
      NavigationService_V_1_0 navigationService, SessionDataService_V_1_0 sessionDataService,
      TaxDeclarationService_V_1_0 taxDeclarationService,
      ISecureSharedPreferences secureSharedPreferences, LastDialogPreferences lastDialogPreferences,
      DialogOverViewCacheRepository dialogOverviewCacheRepository) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so get never hands out a null repository.
    return Preconditions.checkNotNull(instance.getDialogOverviewRepository(filingService, astService, vastService, navigationService, sessionDataService, taxDeclarationService, secureSharedPreferences, lastDialogPreferences, dialogOverviewCacheRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
