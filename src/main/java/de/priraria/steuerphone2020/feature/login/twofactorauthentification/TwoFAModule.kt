/*
 * Dagger module that builds the two-factor login screen's view model and the login repository
 * behind it. The three nullable screen arguments are captured once in the constructor and passed
 * unchanged into every view model this module provides. All other dependencies come from the
 * Dagger graph. Because getLoginRepository supplies ILoginRepository, the first parameter of
 * getRegistrationViewModel is resolved from this same module.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.feature.login.model.LoginRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

@Module
class TwoFAModule(private val anonymous: Anonymous?,
                            private val taxYear: String?,
                            private val dialogToOpen: String?) {

    @Provides
    fun getRegistrationViewModel(loginRepository: ILoginRepository,
                                 dispatcher: IDispatcher,
                                 sessionHandler: ISessionHandler,
                                 taxDeclarationStateRepository: ITaxDeclarationStateRepository,
                                 secureSharedPreferences: ISecureSharedPreferences): ITwoFAViewModel {
        // The arguments are positional and must follow the constructor order of TwoFAViewModel.
        // taxYear and dialogToOpen are both String?, so swapping them would still compile but pass
        // the wrong values.
        return TwoFAViewModel(loginRepository, anonymous, taxYear, dialogToOpen,  dispatcher, sessionHandler, taxDeclarationStateRepository, secureSharedPreferences)
    }

    @Provides
    fun getLoginRepository(
        membershipService: MembershipService_V_1_0,
        pushServiceV10: PushService_V_1_0,
        secureSharedPreferences: ISecureSharedPreferences
    ): ILoginRepository {
        // There is no scope annotation, so Dagger calls this provider again for each injection and
        // creates a new LoginRepository each time.
        return LoginRepository(
            membershipService,
            pushServiceV10,
            secureSharedPreferences
        )
    }
}
