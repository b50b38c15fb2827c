/*
 * Supplies the repository and view model for the youtube screen. The repository wraps the shared
 * preferences. The view model gets that repository, the id and first-time flag captured from the
 * intent, and the dispatcher, session handler and tax-declaration state repository from the
 * enclosing graph. Being unscoped, each injection gets new instances.
 */
package de.priraria.steuerphone2020.feature.youtube

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

@Module
class YoutubeActivityModule(private val youtubeId: String?, private val isFirstTime: Boolean) {

    @Provides
    fun getYoutubeRepository(commonSharedPreferences: ICommonSharedPreferences): IYoutubeRepository = YoutubeRepository(commonSharedPreferences)

    @Provides
    fun getYoutubeViewModel(youtubeRepository: IYoutubeRepository,
                            dispatcher: IDispatcher,
                            sessionHandler: ISessionHandler,
                            taxDeclarationStateRepository: ITaxDeclarationStateRepository): IYoutubeViewModel =
            YoutubeViewModel(youtubeRepository, youtubeId, isFirstTime, dispatcher, sessionHandler, taxDeclarationStateRepository)
}
