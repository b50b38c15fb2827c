/*
 * Supplies an ILoginRepository by delegating to TwoFAModule.getLoginRepository, in the same shape
 * as the registration module's repository factory. get() pulls a membership service, a push
 * service and secure shared preferences from their providers. The static getLoginRepository then
 * passes them to the module and rejects a null result. Construction only stores references, so
 * nothing resolves before get().
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.login.model.ILoginRepository;
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0;
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0;
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TwoFAModule_GetLoginRepositoryFactory implements Factory<ILoginRepository> {
  // Module whose getLoginRepository builds the repository; kept for the factory's lifetime.
  private final TwoFAModule module;

  private final Provider<MembershipService_V_1_0> membershipServiceProvider;

  private final Provider<PushService_V_1_0> pushServiceV10Provider;

  private final Provider<ISecureSharedPreferences> secureSharedPreferencesProvider;

  public TwoFAModule_GetLoginRepositoryFactory(TwoFAModule module,
      Provider<MembershipService_V_1_0> membershipServiceProvider,
      Provider<PushService_V_1_0> pushServiceV10Provider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.membershipServiceProvider = membershipServiceProvider;
    this.pushServiceV10Provider = pushServiceV10Provider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public ILoginRepository get() {
    // Each call asks all three providers again, in the module method's argument order.
    return getLoginRepository(module, membershipServiceProvider.get(), pushServiceV10Provider.get(), secureSharedPreferencesProvider.get());
  }

  public static TwoFAModule_GetLoginRepositoryFactory create(TwoFAModule module,
      Provider<MembershipService_V_1_0> membershipServiceProvider,
      Provider<PushService_V_1_0> pushServiceV10Provider,
      Provider<ISecureSharedPreferences> secureSharedPreferencesProvider) {
    return new TwoFAModule_GetLoginRepositoryFactory(module, membershipServiceProvider, pushServiceV10Provider, secureSharedPreferencesProvider);
  }

  public static ILoginRepository getLoginRepository(TwoFAModule instance,
      MembershipService_V_1_0 membershipService, PushService_V_1_0 pushServiceV10,
      ISecureSharedPreferences secureSharedPreferences) {
    // A null from the module becomes a NullPointerException with this message, so no caller
    // receives a null repository.
    return Preconditions.checkNotNull(instance.getLoginRepository(membershipService, pushServiceV10, secureSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
