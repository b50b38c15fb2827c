/*
 * Dagger module that binds the global search view model and repository interfaces to their
 * concrete classes. It also includes the dialog input module, so those bindings become available
 * wherever this module is installed.
 */
package de.priraria.steuerphone2020.feature.search.di

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.search.repository.GlobalSearchCacheRepository
import de.priraria.steuerphone2020.feature.search.repository.GlobalSearchRepository
import de.priraria.steuerphone2020.feature.search.repository.IGlobalSearchRepository
import de.priraria.steuerphone2020.feature.search.viewmodel.GlobalSearchViewModel
import de.priraria.steuerphone2020.feature.search.viewmodel.IGlobalSearchViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.GlobalSearchService
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module(includes = [ DialogInputModule::class ])
class GlobalSearchModule {
	
	/**
	 * This method has no scope annotation, so Dagger builds a new view model for each injection
	 * request from the five injected dependencies.
	 */
	@Provides
	fun getGlobalSearchViewModel(
		repository: IGlobalSearchRepository,
		cacheRepository: GlobalSearchCacheRepository,
		dispatcher: IDispatcher,
		sessionHandler: ISessionHandler,
		taxDeclarationStateRepository: ITaxDeclarationStateRepository
	): IGlobalSearchViewModel =
		GlobalSearchViewModel(repository, cacheRepository, dispatcher, sessionHandler, taxDeclarationStateRepository)
	
	/**
	 * Wraps the network service in the repository, while the cache repository used above is
	 * injected directly as a concrete class.
	 */
	@Provides
	fun getGlobalSearchRepository(globalSearchService: GlobalSearchService): IGlobalSearchRepository =
		GlobalSearchRepository(globalSearchService)
	
}
