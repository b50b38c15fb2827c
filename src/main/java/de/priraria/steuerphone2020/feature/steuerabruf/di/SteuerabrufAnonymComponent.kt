/*
 * Dagger subcomponent that installs SteuerabrufAnonymModule and injects its bindings into a
 * SteuerabrufAnonymPopup.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.steuerabruf.view.SteuerabrufAnonymPopup

@Subcomponent(modules = [SteuerabrufAnonymModule::class])
interface SteuerabrufAnonymComponent {
    fun inject(steuerabrufAnonymPopup: SteuerabrufAnonymPopup)
}
