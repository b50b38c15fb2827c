/*
 * Dagger subcomponent that injects IdentificationOptionsFragment with the bindings of
 * IdentificationOptionsModule. That module has no constructor arguments, so Dagger can create it
 * without one being passed in.
 */
package de.priraria.steuerphone2020.feature.filing.identification.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationOptionsFragment

/**
 * Component used to inject
 * - [IdentificationOptionsFragment] with [IdentificationOptionsModule]
 */
@Subcomponent(
        modules = [
            IdentificationOptionsModule::class
        ]
)
interface IdentificationOptionsComponent {

    fun inject(target: IdentificationOptionsFragment)

}
