/*
 * Builds IAdditionalTopicsRepository for Dagger from the module plus four dependencies. These are
 * the filing, navigation and session data service endpoints and the additional topics shared
 * preferences. Each dependency comes from its own Provider when get runs, not at construction, so
 * construction is cheap and each dependency is resolved when a repository is requested. The
 * module's result is checked for null before it is returned.
 */
package de.priraria.steuerphone2020.feature.additional_topics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsRepository;
import de.priraria.steuerphone2020.feature.additional_topics.repository.AdditionalTopicsSharedPref;
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;

import javax.inject.Provider;

public final class AdditionalTopicsModule_GetAdditionalTopicsRepositoryFactory implements Factory<IAdditionalTopicsRepository> {
  private final AdditionalTopicsModule module;

  /**
   * Resolved anew on every get; whether that yields a new or shared service is decided by the
   * binding behind the Provider.
   */
  private final Provider<FilingService_V_1_0> filingServiceProvider;

  private final Provider<NavigationService_V_1_0> navigationServiceProvider;

  private final Provider<SessionDataService_V_1_0> sessionDataServiceProvider;

  /**
   * Often backed by a factory like AdditionalTopicsModule_GetAdditionTopicsSharedPrefsFactory,
   * which calls the module's shared-preferences method on each get.
   */
  private final Provider<AdditionalTopicsSharedPref> additionalTopicsSharedPrefProvider;

  public AdditionalTopicsModule_GetAdditionalTopicsRepositoryFactory(AdditionalTopicsModule module,
      Provider<FilingService_V_1_0> filingServiceProvider,
      Provider<NavigationService_V_1_0> navigationServiceProvider,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<AdditionalTopicsSharedPref> additionalTopicsSharedPrefProvider) {
    this.module = module;
    this.filingServiceProvider = filingServiceProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.additionalTopicsSharedPrefProvider = additionalTopicsSharedPrefProvider;
  }

  @Override
  public IAdditionalTopicsRepository get() {
    // The providers are called left to right: filing, navigation, session data, shared
    // preferences. If any of them throws, the repository method is not reached.
    return getAdditionalTopicsRepository(module, filingServiceProvider.get(), navigationServiceProvider.get(), sessionDataServiceProvider.get(), additionalTopicsSharedPrefProvider.get());
  }

  /**
   * Static alternative to the constructor; it stores the providers without calling them.
   */
  public static AdditionalTopicsModule_GetAdditionalTopicsRepositoryFactory create(
      AdditionalTopicsModule module,
      Provider<FilingService_V_1_0> filingServiceProvider,
      Provider<NavigationService_V_1_0> navigationServiceProvider,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<AdditionalTopicsSharedPref> additionalTopicsSharedPrefProvider) {
    return new AdditionalTopicsModule_GetAdditionalTopicsRepositoryFactory(module, filingServiceProvider, navigationServiceProvider, sessionDataServiceProvider, additionalTopicsSharedPrefProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the repository directly, bypassing
   * the providers.
   */
  public static IAdditionalTopicsRepository getAdditionalTopicsRepository(
      AdditionalTopicsModule instance, FilingService_V_1_0 filingService,
      NavigationService_V_1_0 navigationService, SessionDataService_V_1_0 sessionDataService,
      AdditionalTopicsSharedPref additionalTopicsSharedPref) {
    // Throws a NullPointerException with this message if the module's method returns null;
    // otherwise the repository is passed through unchanged.
    return Preconditions.checkNotNull(instance.getAdditionalTopicsRepository(filingService, navigationService, sessionDataService, additionalTopicsSharedPref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
