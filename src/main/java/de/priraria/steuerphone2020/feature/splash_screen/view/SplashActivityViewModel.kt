/*
 * Stateless splash view model that forwards deep links to the deep-link repository and answers the
 * V1 welcome question from its repository.
 */
package de.priraria.steuerphone2020.feature.splash_screen.view

import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.DeepLink
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository

class SplashActivityViewModel(val v1WelcomeRepository: IV1WelcomeRepository, private val deepLinkRepository: IDeepLinkRepository) : ISplashActivityViewModel {
    /**
     * Both must hold; when the flag is false, && skips the v1DataExists call.
     */
    override fun getShouldShowV1WelcomeScreen(): Boolean =
        v1WelcomeRepository.shouldShowV1WelcomeScreen && v1WelcomeRepository.v1DataExists()

    override fun handleDeepLink(deepLink: DeepLink) {
        deepLinkRepository.storeDeepLinkInfo(deepLink)
    }
}
