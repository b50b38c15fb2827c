/*
 * Dagger subcomponent that injects FilingPlausiSubFragment using bindings from
 * FilingPlausiSubModule.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import dagger.Subcomponent

@Subcomponent(
    modules = [FilingPlausiSubModule::class]
)
interface FilingPlausiSubComponent {
    fun inject(fragment: FilingPlausiSubFragment)
}
