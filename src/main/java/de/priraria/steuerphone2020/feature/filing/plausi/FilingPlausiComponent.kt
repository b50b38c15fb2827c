package de.priraria.steuerphone2020.feature.filing.plausi

import dagger.Subcomponent

/**
 * Dagger subcomponent that injects FilingPlausiFragment with FilingPlausiModule bindings.
 */
@Subcomponent(
    modules = [
        FilingPlausiModule::class
    ]
)
interface FilingPlausiComponent {
    fun inject(it: FilingPlausiFragment)
}
