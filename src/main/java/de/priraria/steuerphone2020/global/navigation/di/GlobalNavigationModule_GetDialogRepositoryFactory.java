/*
 * Supplies an IGlobalNavigationRepository to Dagger by delegating to
 * GlobalNavigationModule.getDialogRepository. Every get() call asks the four Provider fields for
 * fresh values, in declaration order, and passes them to the module method. The module decides
 * whether the same repository comes back each time. A null result from the module is rejected with
 * a NullPointerException that carries the message shown in the static helper.
 */
package de.priraria.steuerphone2020.global.navigation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.navigation.model.IGlobalNavigationRepository;
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalNavigationModule_GetDialogRepositoryFactory implements Factory<IGlobalNavigationRepository> {
  // Module whose getDialogRepository method builds the repository; the factory holds it for its
  // whole lifetime.
  private final GlobalNavigationModule module;

  private final Provider<SessionDataService_V_1_0> sessionDataServiceProvider;

  private final Provider<ISecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<IBuhlBiometricManager> biometricManagerProvider;

  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  // Stores the module and providers without calling any of them, so no dependency is resolved
  // until get() runs.
  public GlobalNavigationModule_GetDialogRepositoryFactory(GlobalNavigationModule module,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<IBuhlBiometricManager> biometricManagerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.module = module;
    this.sessionDataServiceProvider = sessionDataServiceProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.biometricManagerProvider = biometricManagerProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  @Override
  public IGlobalNavigationRepository get() {
    // Java evaluates arguments left to right, so the session service is obtained first and the
    // state repository last. An exception thrown by any provider stops the call before the module
    // is reached.
    return getDialogRepository(module, sessionDataServiceProvider.get(), secureSharedPreferencesProvider.get(), biometricManagerProvider.get(), taxDeclarationStateRepositoryProvider.get());
  }

  public static GlobalNavigationModule_GetDialogRepositoryFactory create(GlobalNavigationModule module,
      Provider<SessionDataService_V_1_0> sessionDataServiceProvider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<IBuhlBiometricManager> biometricManagerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new GlobalNavigationModule_GetDialogRepositoryFactory(module, sessionDataServiceProvider, secureSharedPreferencesProvider, biometricManagerProvider, taxDeclarationStateRepositoryProvider);
  }

  // Static entry point that takes dependencies already resolved, so a caller can build the
  // repository without Provider wrappers; the non-null rule still applies.
  public static IGlobalNavigationRepository getDialogRepository(GlobalNavigationModule instance,
      SessionDataService_V_1_0 sessionDataService, ISecureSharedPreferences secureSharedPreferences,
      IBuhlBiometricManager biometricManager,
      ITaxDeclarationStateRepository taxDeclarationStateRepository) {
    return Preconditions.checkNotNull(instance.getDialogRepository(sessionDataService, secureSharedPreferences, biometricManager, taxDeclarationStateRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
