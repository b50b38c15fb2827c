package de.priraria.steuerphone2020.feature.dialog_subpage

import dagger.Subcomponent

/**
 * Dagger2 component for subcomponents from [DialogSubPageModule].
 *
 */
@Subcomponent(modules = [DialogSubPageModule::class])
interface DialogSubPageComponent {
    fun inject(dialogSubPageFragment: DialogSubPageFragment)
}
