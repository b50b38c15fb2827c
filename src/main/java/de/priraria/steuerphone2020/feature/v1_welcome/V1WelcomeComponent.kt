/*
 * Dagger subcomponent that injects the v1 welcome fragment using V1WelcomeModule.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import dagger.Subcomponent

@Subcomponent(modules = [V1WelcomeModule::class])
interface V1WelcomeComponent {
    fun inject(target: V1WelcomeFragment)
}
