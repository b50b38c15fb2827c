/*
 * Dagger subcomponent, configured by RegistrationModule, that injects dependencies into
 * RegistrationFragment.
 */
package de.priraria.steuerphone2020.feature.login.registration

import dagger.Subcomponent

@Subcomponent(
    modules = [
        RegistrationModule::class
    ]
)
interface RegistrationComponent {
    fun inject(target: RegistrationFragment)
}
