/*
 * Supplies the biometric login view model to LoginBiometricComponent. It combines the values
 * captured from the screen's intent, which it takes in its constructor, with the shared
 * dependencies that Dagger provides.
 */
package de.priraria.steuerphone2020.feature.login.biometric

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

@Module
class LoginBiometricModule(
    private val anonymous: Anonymous?,
    private val taxYear: String?,
    private val dialogToOpen: String?,
) {

    /**
     * Unscoped, so each injection builds a new view model. Arguments are passed by position in the
     * view model's constructor order. Because taxYear and dialogToOpen are both String?, swapping
     * them would still compile.
     */
    @Provides
    fun getLoginBiometricViewModel(
        secureSharedPreferences: ISecureSharedPreferences,
        commonSharedPreferences: ICommonSharedPreferences,
        v1WelcomeRepository: IV1WelcomeRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): ILoginBiometricViewModel {
        return LoginBiometricViewModel(v1WelcomeRepository, secureSharedPreferences, commonSharedPreferences, anonymous, taxYear, dialogToOpen, dispatcher, sessionHandler, taxDeclarationStateRepository)
    }

}
