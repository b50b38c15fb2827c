package de.priraria.steuerphone2020.feature.search.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.search.view.GlobalSearchFragment

@Subcomponent(modules = [ GlobalSearchModule::class ])
interface GlobalSearchComponent {
	
	fun inject(globalSearchFragment: GlobalSearchFragment)
	
}
