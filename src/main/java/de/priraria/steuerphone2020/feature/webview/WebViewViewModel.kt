/*
 * Turns the WebViewType given at construction into one address and publishes it for the fragment
 * to load. The choice runs once, in init, inside launchSafe from BaseViewModel. The fixed
 * addresses come from the repository, the program-scope address needs the server year, and the NPS
 * address is held in this class.
 */
package de.priraria.steuerphone2020.feature.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class WebViewViewModel(
    repository: IWebViewRepository,
    type: WebViewType,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IWebViewViewModel {

    private val urlLiveData = MutableLiveData<String>()
    private val htmlLiveData = MutableLiveData<String>()

    override fun getUrlLiveData(): LiveData<String> = urlLiveData

    override fun getHtmlLiveData(): LiveData<String> = htmlLiveData

    init {
        // postValue can be called off the main thread and delivers the value on it. An observer
        // that subscribes later still receives the last posted address.
        launchSafe(work = {
            when (type) {
                WebViewType.TermsOfUse -> repository.termsOfUseUrl
                WebViewType.PrivacyPolicy -> repository.privacyPolicyUrl
                WebViewType.Contact -> repository.contactUrl
                WebViewType.Support -> repository.supportUrl
                // Only this branch needs getServerYear, which BaseViewModel supplies.
                WebViewType.ProgramScope -> repository.getProgramScope(getServerYear())
                WebViewType.NPS -> getNPSUrl()
            }?.let {
                urlLiveData.postValue(it)
            }
        })
    }

    private fun getNPSUrl(): String {
        return "https://survey.vendor.example/Default.aspx?id=3585"
    }
}
