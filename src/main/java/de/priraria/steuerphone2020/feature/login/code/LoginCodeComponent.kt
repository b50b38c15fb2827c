/*
 * Dagger subcomponent that injects RegistrationCodeFragment with LoginCodeModule's bindings.
 */
package de.priraria.steuerphone2020.feature.login.code

import dagger.Subcomponent

@Subcomponent(modules = [LoginCodeModule::class])
interface LoginCodeComponent {
    fun inject(target: RegistrationCodeFragment)
}
