/*
 * Supplies an IRegistrationViewModel by delegating to RegistrationModule.getRegistrationViewModel.
 * get() gathers five dependencies from their providers: a login repository, secure shared
 * preferences, a dispatcher, a session handler and a tax declaration state repository. The static
 * getRegistrationViewModel then hands them to the module method and refuses a null result. The
 * constructor and create only keep references, so no dependency is resolved before get() runs.
 */
package de.priraria.steuerphone2020.feature.login.registration;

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
public final class RegistrationModule_GetRegistrationViewModelFactory implements Factory<IRegistrationViewModel> {
  // Module instance whose getRegistrationViewModel builds the view model; held for the factory's
  // lifetime.
  private final RegistrationModule module;

  // Asked for a repository on every get() call, like the other four providers.
  private final Provider<ILoginRepository> loginRepositoryProvider;

  private final Provider<ISecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<IDispatcher> dispatcherProvider;

  private final Provider<ISessionHandler> sessionHandlerProvider;

  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  // Parameters follow the module method's argument order, with secure shared preferences second.
  // The TwoFA view model factory takes its providers in a different order, and create forwards its
  // arguments positionally.
  public RegistrationModule_GetRegistrationViewModelFactory(RegistrationModule module,
      Provider<ILoginRepository> loginRepositoryProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.module = module;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  @Override
  public IRegistrationViewModel get() {
    // Providers are called left to right in argument order, so whatever obtaining each dependency
    // involves happens in that sequence.
    return getRegistrationViewModel(module, loginRepositoryProvider.get(), secureSharedPreferencesProvider.get(), dispatcherProvider.get(), sessionHandlerProvider.get(), taxDeclarationStateRepositoryProvider.get());
  }

  public static RegistrationModule_GetRegistrationViewModelFactory create(
      RegistrationModule module, Provider<ILoginRepository> loginRepositoryProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new RegistrationModule_GetRegistrationViewModelFactory(module, loginRepositoryProvider, secureSharedPreferencesProvider, dispatcherProvider, sessionHandlerProvider, taxDeclarationStateRepositoryProvider);
  }

  public static IRegistrationViewModel getRegistrationViewModel(RegistrationModule instance,
      ILoginRepository loginRepository, ISecureSharedPreferences secureSharedPreferences,
      IDispatcher dispatcher, ISessionHandler sessionHandler,
      ITaxDeclarationStateRepository taxDeclarationStateRepository) {
    // checkNotNull turns a null return from the module into a NullPointerException with this
    // message. A missing view model therefore fails here rather than when it is first used.
    return Preconditions.checkNotNull(instance.getRegistrationViewModel(loginRepository, secureSharedPreferences, dispatcher, sessionHandler, taxDeclarationStateRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
