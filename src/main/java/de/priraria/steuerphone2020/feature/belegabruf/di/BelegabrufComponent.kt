/*
 * Dagger subcomponent that uses BelegabrufModule to inject a BelegabrufPopup's fields and inherits
 * its parent component's bindings.
 */
package de.priraria.steuerphone2020.feature.belegabruf.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.belegabruf.view.BelegabrufPopup

@Subcomponent(modules = [BelegabrufModule::class])
interface BelegabrufComponent {
    fun inject(belegabrufPopup: BelegabrufPopup)
}
