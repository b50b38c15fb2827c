package rh

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * The app's A/B tests. The A/B-testing host is not rebuilt here (like the analytics and ad hosts):
 * no experiment runs, so every screen shows its default; each return of the app to the screen is logged.
 */
@Singleton
class AbTestService @Inject constructor() {
    fun onAppForeground() {
        Timber.d("A/B tests: no experiments (host not rebuilt)")
    }
}
