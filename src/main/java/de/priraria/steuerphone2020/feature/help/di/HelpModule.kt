/*
 * Supplies the help screen's view model to Dagger. The module is built with one help page's
 * optional dialog info, videos and tooltip, and passes them to HelpViewModel along with injected
 * app-wide services. It also binds the YouTube repository interface to an implementation over the
 * customer service endpoint, which the view-model provider then receives as a parameter. Neither
 * provider is scoped, so each injection creates new instances.
 */
package de.priraria.steuerphone2020.feature.help.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Tooltip
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideos
import de.priraria.steuerphone2020.feature.help.viewmodel.HelpViewModel
import de.priraria.steuerphone2020.feature.help.viewmodel.IHelpViewModel
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository
import de.priraria.steuerphone2020.feature.webview.IWebViewYoutubeRepository
import de.priraria.steuerphone2020.feature.webview.WebViewYoutubeRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.CustomerService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

/**
 * The constructor values are fixed per module instance, so showing different help content needs a
 * new module and subcomponent.
 */
@Module
class HelpModule(
        private val dialogInfo: DialogInfo?,
        private val videos: YoutubeVideos?,
        private val tooltip: Tooltip?
) {

    @Provides
    fun getHelpViewModel(
        sharedPreferences: ICommonSharedPreferences,
        webServerRepository: IWebViewRepository,
        youtubeRepository: IWebViewYoutubeRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IHelpViewModel {
        // Null dialog info, videos or tooltip are passed through unchanged, so HelpViewModel must
        // handle their absence.
        return HelpViewModel(
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository,
            dialogInfo,
            videos,
            tooltip,
            sharedPreferences,
            webServerRepository,
            youtubeRepository
        )
    }

    /**
     * Lets getHelpViewModel receive IWebViewYoutubeRepository from the graph.
     */
    @Provides
    fun getWebViewYoutubeRepository(customerService: CustomerService_V_1_0): IWebViewYoutubeRepository {
        return WebViewYoutubeRepository(customerService)
    }
}
