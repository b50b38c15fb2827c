/*
 * Keeps at most one DeepLink in memory, and each new store replaces the previous one.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.model.DeepLink

class DeepLinkRepository : IDeepLinkRepository {
    private var deepLink: DeepLink? = null

    override fun storeDeepLinkInfo(deepLink: DeepLink) {
        this.deepLink = deepLink
    }

    /**
     * Returns the stored link and clears it, so a second call without a new store yields null.
     */
    override fun consumeDeepLink(): DeepLink? {
        val pushedDeepLink = deepLink
        this.deepLink = null
        return pushedDeepLink
    }

}
