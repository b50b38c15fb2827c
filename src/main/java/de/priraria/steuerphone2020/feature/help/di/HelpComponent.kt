/*
 * Dagger subcomponent fed by HelpModule whose inject method fills a HelpFragment's annotated
 * fields.
 */
package de.priraria.steuerphone2020.feature.help.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.help.view.HelpFragment

// allow field injection in HelpFragment
@Subcomponent(modules = [HelpModule::class])
interface HelpComponent {

    fun inject(helpFragment: HelpFragment)
}
