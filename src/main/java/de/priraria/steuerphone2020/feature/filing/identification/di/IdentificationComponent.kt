/*
 * Dagger subcomponent that injects IdentificationFragment with the bindings of
 * IdentificationModule. A parent component creates it, and inject must run before the fragment
 * reads its injected fields.
 */
package de.priraria.steuerphone2020.feature.filing.identification.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationFragment

/**
 * Component used to inject
 * - [IdentificationFragment] with [IdentificationModule]
 */
@Subcomponent(
    modules = [
        IdentificationModule::class
    ]
)
interface IdentificationComponent {

    fun inject(target: IdentificationFragment)

}
