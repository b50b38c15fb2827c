/*
 * Contract for storing a DeepLink and later taking it back out.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.model.DeepLink

interface IDeepLinkRepository {
    fun storeDeepLinkInfo(deepLink: DeepLink)
    fun consumeDeepLink(): DeepLink?
}
