/*
 * Supplies an IGlobalNavigationViewModel by resolving five dependencies and passing them to
 * GlobalNavigationModule.getGlobalNavigationViewModel. The navigation repository it takes has the
 * type that the dialog repository factory in this package produces, so a component can chain the
 * two. Each get() here then asks its provider for a repository, and that provider may run the
 * other factory. Every call queries all five providers again, so any caching belongs to the
 * providers or the module. A null view model from the module raises a NullPointerException.
 */
package de.priraria.steuerphone2020.global.navigation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.navigation.IGlobalNavigationViewModel;
import de.priraria.steuerphone2020.global.navigation.model.IGlobalNavigationRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalNavigationModule_GetGlobalNavigationViewModelFactory implements Factory<IGlobalNavigationViewModel> {
  private final GlobalNavigationModule module;

  private final Provider<IGlobalNavigationRepository> navigationRepositoryProvider;

  private final Provider<ISteuerBoxBankingRepository> steuerBoxBankingRepositoryProvider;

  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  private final Provider<IDispatcher> dispatcherProvider;

  // The session handler is the last argument; the session interceptor factory in the network
  // package takes the same interface type.
  private final Provider<ISessionHandler> sessionHandlerProvider;

  // Only stores the references and leaves the providers untouched until get(), so building this
  // factory creates none of its dependencies.
  public GlobalNavigationModule_GetGlobalNavigationViewModelFactory(GlobalNavigationModule module,
      Provider<IGlobalNavigationRepository> navigationRepositoryProvider,
      Provider<ISteuerBoxBankingRepository> steuerBoxBankingRepositoryProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider) {
    this.module = module;
    this.navigationRepositoryProvider = navigationRepositoryProvider;
    this.steuerBoxBankingRepositoryProvider = steuerBoxBankingRepositoryProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public IGlobalNavigationViewModel get() {
    // Arguments are resolved left to right: navigation repository, banking repository, tax
    // declaration state repository, dispatcher, session handler. A failure in an earlier provider
    // means the later ones are never queried.
    return getGlobalNavigationViewModel(module, navigationRepositoryProvider.get(), steuerBoxBankingRepositoryProvider.get(), taxDeclarationStateRepositoryProvider.get(), dispatcherProvider.get(), sessionHandlerProvider.get());
  }

  public static GlobalNavigationModule_GetGlobalNavigationViewModelFactory create(
      GlobalNavigationModule module,
      Provider<IGlobalNavigationRepository> navigationRepositoryProvider,
      Provider<ISteuerBoxBankingRepository> steuerBoxBankingRepositoryProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider) {
    return new GlobalNavigationModule_GetGlobalNavigationViewModelFactory(module, navigationRepositoryProvider, steuerBoxBankingRepositoryProvider, taxDeclarationStateRepositoryProvider, dispatcherProvider, sessionHandlerProvider);
  }

  // Lets a caller supply concrete instances directly. get() also routes through here, so the null
  // check covers both ways of obtaining a view model.
  public static IGlobalNavigationViewModel getGlobalNavigationViewModel(
      GlobalNavigationModule instance, IGlobalNavigationRepository navigationRepository,
      ISteuerBoxBankingRepository steuerBoxBankingRepository,
      ITaxDeclarationStateRepository taxDeclarationStateRepository, IDispatcher dispatcher,
      ISessionHandler sessionHandler) {
    return Preconditions.checkNotNull(instance.getGlobalNavigationViewModel(navigationRepository, steuerBoxBankingRepository, taxDeclarationStateRepository, dispatcher, sessionHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
