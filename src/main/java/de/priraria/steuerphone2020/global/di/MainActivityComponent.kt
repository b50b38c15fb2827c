/*
 * Subcomponent that injects MainActivity from four modules plus every binding its parent exposes.
 * Calling inject fills MainActivity's @Inject members, and unscoped providers build new instances
 * on each call.
 */
package de.priraria.steuerphone2020.global.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.anonymous.AnonymousModule
import de.priraria.steuerphone2020.feature.feedback.di.FeedbackModule
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule
import de.priraria.steuerphone2020.global.view.MainActivity

@Subcomponent(
    modules = [
        GlobalNavigationModule::class,
        AnonymousModule::class,
        LongRunningTasksModule::class,
        FeedbackModule::class
    ]
)
interface MainActivityComponent {
    fun inject(target: MainActivity)
}
