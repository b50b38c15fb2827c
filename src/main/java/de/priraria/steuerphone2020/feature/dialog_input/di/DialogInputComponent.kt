/*
 * Dagger subcomponent that installs DialogInputModule and injects dependencies into
 * DialogInputFragment.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragment

@Subcomponent(modules = [DialogInputModule::class])
interface DialogInputComponent {

    fun inject(dialogInputFragment: DialogInputFragment)

}
