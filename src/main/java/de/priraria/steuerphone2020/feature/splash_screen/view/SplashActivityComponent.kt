/*
 * Dagger subcomponent that injects the splash activity's fields using bindings from
 * SplashActivityModule.
 */
package de.priraria.steuerphone2020.feature.splash_screen.view

import dagger.Subcomponent

@Subcomponent(
    modules = [
        SplashActivityModule::class,
    ]
)
interface SplashActivityComponent {
    fun inject(target: SplashActivity)
}
