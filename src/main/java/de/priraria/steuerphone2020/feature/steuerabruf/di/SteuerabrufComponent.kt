/*
 * Dagger subcomponent that installs SteuerabrufModule and injects its bindings into a
 * SteuerabrufPopup.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.steuerabruf.view.SteuerabrufPopup

@Subcomponent(modules = [SteuerabrufModule::class])
interface SteuerabrufComponent {
    fun inject(steuerabrufPopup: SteuerabrufPopup)
}
