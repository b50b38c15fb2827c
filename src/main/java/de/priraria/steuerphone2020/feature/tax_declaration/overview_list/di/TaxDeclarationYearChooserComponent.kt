/*
 * Declares the Dagger subcomponent whose inject call fills the year chooser fragment's injected
 * members from the year chooser module's bindings.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationYearChooserFragment

@Subcomponent(modules = [TaxDeclarationYearChooserModule::class])
interface TaxDeclarationYearChooserComponent {
    fun inject(target: TaxDeclarationYearChooserFragment)
}
