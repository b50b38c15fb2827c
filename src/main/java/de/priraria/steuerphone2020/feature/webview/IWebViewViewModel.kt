/*
 * Exposes to the fragment, as observable streams, the address or markup it should display.
 */
package de.priraria.steuerphone2020.feature.webview

import androidx.lifecycle.LiveData

interface IWebViewViewModel {
    fun getUrlLiveData(): LiveData<String>
    fun getHtmlLiveData(): LiveData<String>
}
