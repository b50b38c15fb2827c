/*
 * Dagger module that binds the splash view model interface to a new, unscoped
 * SplashActivityViewModel for each injection. It is built from the V1 welcome and deep-link
 * repositories that the parent graph supplies.
 */
package de.priraria.steuerphone2020.feature.splash_screen.view

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository

@Module
class SplashActivityModule {
    @Provides
    fun getSplashActivityViewModel(v1WelcomeRepository: IV1WelcomeRepository, deepLinkRepository: IDeepLinkRepository) : ISplashActivityViewModel =
        SplashActivityViewModel(v1WelcomeRepository, deepLinkRepository)
}
