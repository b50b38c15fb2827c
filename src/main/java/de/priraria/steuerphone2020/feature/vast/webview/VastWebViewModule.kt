/*
 * Provides the web view dialog's view model, built on the shared web view repository that supplies
 * the privacy policy address.
 */
package de.priraria.steuerphone2020.feature.vast.webview

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository

@Module
class VastWebViewModule {
    @Provides
    fun getVastWebViewViewModel(
        webViewRepository: IWebViewRepository
    ): IVastWebViewViewModel {
        return VastWebViewViewModel(webViewRepository)
    }
}
