/*
 * Declares the Dagger subcomponent whose inject call fills the overview fragment's injected
 * members from the overview module's bindings.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationsOverviewFragment

@Subcomponent(modules = [TaxDeclarationsOverviewModule::class])
interface TaxDeclarationsOverviewComponent {
    fun inject(target: TaxDeclarationsOverviewFragment)
}
