/*
 * Dagger subcomponent that injects the biometric login screen using the bindings of
 * LoginBiometricModule.
 */
package de.priraria.steuerphone2020.feature.login.biometric

import dagger.Subcomponent

@Subcomponent(
    modules = [
        LoginBiometricModule::class
    ]
)
interface LoginBiometricComponent {

    fun inject(target: LoginBiometricFragment)

}
