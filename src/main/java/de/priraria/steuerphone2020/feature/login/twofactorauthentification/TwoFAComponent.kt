/*
 * Dagger subcomponent that uses TwoFAModule to fill the injected fields of a TwoFAFragment.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification

import dagger.Subcomponent

@Subcomponent(modules = [TwoFAModule::class])
interface TwoFAComponent {
    fun inject(target: TwoFAFragment)
}
