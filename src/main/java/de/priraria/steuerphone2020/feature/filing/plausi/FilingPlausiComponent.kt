package de.priraria.steuerphone2020.feature.filing.plausi

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule

/**
 * Dagger subcomponent that injects FilingPlausiFragment with FilingPlausiModule and IdentificationModule bindings.
 */
@Subcomponent(
    modules = [
        FilingPlausiModule::class,
        IdentificationModule::class
    ]
)
interface FilingPlausiComponent {
    fun inject(it: FilingPlausiFragment)
}
