/*
 * Tells Dagger how to build the registration view model and the login repository it needs, with
 * both bound to their interfaces.
 */
package de.priraria.steuerphone2020.feature.login.registration

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.login.model.LoginRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

@Module
class RegistrationModule {

    /**
     * This binding is unscoped, so Dagger calls it for every injection of IRegistrationViewModel,
     * and it resolves loginRepository from the graph, which includes the binding below.
     */
    @Provides
    fun getRegistrationViewModel(
        loginRepository: ILoginRepository,
        secureSharedPreferences: ISecureSharedPreferences,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IRegistrationViewModel = RegistrationViewModel(
        loginRepository,
        secureSharedPreferences,
        dispatcher,
        sessionHandler,
        taxDeclarationStateRepository
    )

    /**
     * Binds ILoginRepository to a LoginRepository built from the membership and push service
     * endpoints plus the secure shared preferences, and because it is unscoped, each request gets
     * a new instance.
     */
    @Provides
    fun getLoginRepository(
        membershipService: MembershipService_V_1_0,
        pushServiceV10: PushService_V_1_0,
        secureSharedPreferences: ISecureSharedPreferences
    ): ILoginRepository = LoginRepository(
        membershipService,
        pushServiceV10,
        secureSharedPreferences
    )
}
