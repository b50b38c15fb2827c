/*
 * Dagger subcomponent that injects FilingSuccessFragment with the bindings from
 * FilingSuccessModule.
 */
package de.priraria.steuerphone2020.feature.filing.success.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.filing.success.view.FilingSuccessFragment

@Subcomponent(modules = [FilingSuccessModule::class])
interface FilingSuccessComponent {

    fun inject(target: FilingSuccessFragment)
}
