/*
 * Splash-screen contract: store a deep link and decide whether to show the V1 welcome screen.
 */
package de.priraria.steuerphone2020.feature.splash_screen.view

import de.priraria.steuerphone2020.global.model.DeepLink

interface ISplashActivityViewModel {
    fun handleDeepLink(deepLink: DeepLink)

    fun getShouldShowV1WelcomeScreen(): Boolean
}
