/*
 * Dagger module for the login code screen. It holds three screen values given at construction and
 * combines them with injected services and preferences to build LoginCodeViewModel. A
 * LoginRepository is also built from the membership and push endpoints and secure preferences. The
 * view model provider asks for that repository as one of its dependencies.
 */
package de.priraria.steuerphone2020.feature.login.code

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.login.model.LoginRepository
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

/**
 * The three nullable constructor values are not injected. They must be supplied when the module
 * instance is created and are handed unchanged to every view model this module builds.
 */
@Module()
class LoginCodeModule(
    private val anonymous: Anonymous?,
    private val taxYear: String?,
    private val dialogToOpen: String?
) {

    /**
     * Unscoped provider, so Dagger creates a new LoginRepository for each request.
     */
    @Provides
    fun getLoginRepository(
        membershipService: MembershipService_V_1_0,
        pushServiceV10: PushService_V_1_0,
        secureSharedPreferences: ISecureSharedPreferences
    ): ILoginRepository {
        return LoginRepository(membershipService, pushServiceV10, secureSharedPreferences)
    }

    @Provides
    fun getLoginCodeViewModel(
        loginRepository: ILoginRepository,
        biometricManager: IBuhlBiometricManager,
        sharedPreferences: ICommonSharedPreferences,
        v1WelcomeRepository: IV1WelcomeRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        secureSharedPreferences: ISecureSharedPreferences
    ): ILoginCodeViewModel {
        // Arguments are positional and must match LoginCodeViewModel's constructor order. taxYear
        // and dialogToOpen are both String?, so swapping them would still compile but send the
        // values to the wrong fields.
        return LoginCodeViewModel(
            loginRepository,
            biometricManager,
            sharedPreferences,
            anonymous,
            taxYear,
            dialogToOpen,
            v1WelcomeRepository,
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository,
            secureSharedPreferences)
    }

}
