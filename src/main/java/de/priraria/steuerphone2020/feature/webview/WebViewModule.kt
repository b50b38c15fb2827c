/*
 * Dagger module that carries the WebViewType chosen by the fragment into the view model it
 * provides. The other constructor arguments come from the enclosing component graph.
 */
package de.priraria.steuerphone2020.feature.webview

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class WebViewModule(private val type: WebViewType) {

    /**
     * This method is unscoped, so each injection constructs a new WebViewViewModel directly rather
     * than getting one kept by a ViewModelProvider.
     */
    @Provides
    fun getLoginBiometricViewModel(
        repository: IWebViewRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IWebViewViewModel = WebViewViewModel(
        repository, type, dispatcher, sessionHandler, taxDeclarationStateRepository
    )
}
