package deeplink

import de.priraria.steuerphone.global.model.DeepLink
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the deep link the app was opened with until the screen after the login takes it: handed
 * out once, then forgotten.
 */
@Singleton
class DeepLinkRepository @Inject constructor() {
    private var deepLink: DeepLink? = null

    fun record(deepLink: DeepLink) {
        this.deepLink = deepLink
    }

    fun hasDeepLink(): Boolean = deepLink != null

    fun getDeepLink(): DeepLink? = deepLink.also { deepLink = null }
}
