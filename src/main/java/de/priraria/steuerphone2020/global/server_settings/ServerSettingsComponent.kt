/*
 * Dagger subcomponent that injects the bindings from ServerSettingsModule into
 * ServerSettingsFragment.
 */
package de.priraria.steuerphone2020.global.server_settings

import dagger.Subcomponent

@Subcomponent(modules = [ServerSettingsModule::class])
interface ServerSettingsComponent {
    fun inject(target: ServerSettingsFragment)
}
