/*
 * Dagger subcomponent that injects YoutubeActivity using YoutubeActivityModule's bindings.
 */
package de.priraria.steuerphone2020.feature.youtube

import dagger.Subcomponent

@Subcomponent(modules = [(YoutubeActivityModule::class)])
interface YoutubeActivityComponent {

    fun inject(youtubeActivity: YoutubeActivity)
}
