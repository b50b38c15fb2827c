/*
 * Dagger subcomponent that injects a FilingPreviewFragment using the bindings from
 * FilingPreviewModule.
 */
package de.priraria.steuerphone2020.feature.filing.preview.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.filing.preview.view.FilingPreviewFragment

@Subcomponent(modules = [FilingPreviewModule::class])
interface FilingPreviewComponent {
    fun inject(fragment: FilingPreviewFragment)
}
