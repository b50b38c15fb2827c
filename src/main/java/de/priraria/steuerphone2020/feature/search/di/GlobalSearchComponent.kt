/*
 * Dagger subcomponent that injects the global search fragment using bindings from the dialog input
 * and global search modules.
 */
package de.priraria.steuerphone2020.feature.search.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.search.view.GlobalSearchFragment

@Subcomponent(modules = [ DialogInputModule::class, GlobalSearchModule::class ])
interface GlobalSearchComponent {
	
	fun inject(globalSearchFragment: GlobalSearchFragment)
	
}
