/*
 * Dagger subcomponent that combines the base and screen-specific login modules to inject
 * LoginCredentialsFragment.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import dagger.Subcomponent

@Subcomponent(modules = [BaseLoginCredentialsModule::class, LoginCredentialsModule::class])
interface LoginCredentialsComponent {
    /**
     * Injects references into this fragment.
     */
    fun inject(target: LoginCredentialsFragment)
}
