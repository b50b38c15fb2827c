/*
 * Supplies an ITwoFAViewModel through TwoFAModule.getRegistrationViewModel. get() gathers a login
 * repository, a dispatcher, a session handler, a tax declaration state repository and secure
 * shared preferences from their providers. The static getRegistrationViewModel then forwards them
 * to the module and refuses a null result. The constructor and create only keep references, so no
 * dependency is resolved until get() runs.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.login.model.ILoginRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TwoFAModule_GetRegistrationViewModelFactory implements Factory<ITwoFAViewModel> {
  // Module instance whose method builds the view model; held for the factory's lifetime.
  private final TwoFAModule module;

  private final Provider<ILoginRepository> loginRepositoryProvider;

  private final Provider<IDispatcher> dispatcherProvider;

  private final Provider<ISessionHandler> sessionHandlerProvider;

  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  private final Provider<ISecureSharedPreferences> secureSharedPreferencesProvider;

  // Unlike the registration view model factory, secure shared preferences come last here.
  // Arguments to create and this constructor are positional, so callers must follow this order.
  public TwoFAModule_GetRegistrationViewModelFactory(TwoFAModule module,
      Provider<ILoginRepository> loginRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public ITwoFAViewModel get() {
    // Providers are asked in this order on every call, matching the module method's parameter
    // list.
    return getRegistrationViewModel(module, loginRepositoryProvider.get(), dispatcherProvider.get(), sessionHandlerProvider.get(), taxDeclarationStateRepositoryProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static TwoFAModule_GetRegistrationViewModelFactory create(TwoFAModule module,
      Provider<ILoginRepository> loginRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider) {
    return new TwoFAModule_GetRegistrationViewModelFactory(module, loginRepositoryProvider, dispatcherProvider, sessionHandlerProvider, taxDeclarationStateRepositoryProvider, secureSharedPreferencesProvider);
  }

  public static ITwoFAViewModel getRegistrationViewModel(TwoFAModule instance,
      ILoginRepository loginRepository, IDispatcher dispatcher, ISessionHandler sessionHandler,
      ITaxDeclarationStateRepository taxDeclarationStateRepository,
      ISecureSharedPreferences secureSharedPreferences) {
    // checkNotNull turns a null return from the module into a NullPointerException carrying this
    // message. A missing view model therefore fails here rather than when it is first used.
    return Preconditions.checkNotNull(instance.getRegistrationViewModel(loginRepository, dispatcher, sessionHandler, taxDeclarationStateRepository, secureSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
