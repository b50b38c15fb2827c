/*
 * Dagger subcomponent that injects SupportingDocumentsFragment with the view model binding
 * supplied by SupportingDocumentsModule.
 */
package de.priraria.steuerphone2020.feature.filing.preview.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.filing.preview.view.SupportingDocumentsFragment

@Subcomponent(modules = [SupportingDocumentsModule::class])
interface SupportingDocumentsComponent {
    fun inject(fragment: SupportingDocumentsFragment)
}
