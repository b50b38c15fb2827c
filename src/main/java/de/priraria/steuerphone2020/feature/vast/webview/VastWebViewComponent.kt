/*
 * Dagger subcomponent that injects the web view dialog's view model from its module.
 */
package de.priraria.steuerphone2020.feature.vast.webview

import dagger.Subcomponent

@Subcomponent(modules = [VastWebViewModule::class])
interface VastWebViewComponent {
    fun inject(target: VastWebViewFragment)
}
