/*
 * Dagger subcomponent that builds the view model from a WebViewModule and fills the fragment's
 * injected fields.
 */
package de.priraria.steuerphone2020.feature.webview

import dagger.Subcomponent

@Subcomponent(modules = [WebViewModule::class])
interface WebViewComponent {

    fun inject(target: WebViewFragment)
}
