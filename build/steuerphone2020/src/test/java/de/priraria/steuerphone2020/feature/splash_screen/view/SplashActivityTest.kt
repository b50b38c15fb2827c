/*
 * Checks where the splash screen routes on start. Each test starts the activity through route,
 * which waits on the main looper and reads the next started activity from Robolectric's shadow.
 * Stored state decides the target: an empty install goes to onboarding and a stored email goes to
 * login. A link is kept for after the login only when its path names a tax assessment.
 */
package de.priraria.steuerphone2020.feature.splash_screen.view

import android.content.Intent
import android.net.Uri
import android.os.Looper
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.model.DeepLink
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository
import de.priraria.steuerphone2020.global.util.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.HostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AndroidKeyStore
import java.time.Duration

@RunWith(HostRunner::class)
class SplashActivityTest {

    /**
     * Runs before each test, so every start has the device key store that the encrypted
     * preferences use.
     */
    @Before
    fun deviceKeys() = AndroidKeyStore.install()

    /** Starts the splash with [intent], waits its second and gives it with the activity it routed to. */
    private fun route(intent: Intent? = null): Pair<SplashActivity, String?> {
        // The routing needs the app's own application class; the assertion fails early if the
        // runner built another one.
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        // setup() drives the activity through create, start and resume, as a real launch would.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Advances the paused main looper by one second, so that posts delayed by up to that time
        // run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // nextStartedActivity takes the intent off the shadow's queue; with no component the
        // second value is null, and the route assertions then fail.
        return splash to shadowOf(splash).nextStartedActivity.component?.className
    }

    @Test
    fun firstStartRoutesToOnBoarding() {
        // With no stored email and no intent, the target is onboarding.
        assertEquals(OnBoardingActivity::class.java.name, route().second)
    }

    @Test
    fun storedEmailRoutesToLogin() {
        // A stored email alone sends the start to the login.
        SecureSharedPreferences(RuntimeEnvironment.getApplication()).storeEmail("erika@example.org")
        assertEquals(LoginActivity::class.java.name, route().second)
    }

    @Test
    fun taxAssessmentLinkRoutesToLoginAndKeepsTheLink() {
        // The path segment steuerbescheid followed by an id is the shape of link that is kept.
        val link = Uri.parse("https://www.app-host.example/steuerbescheid/2181508150")
        val (splash, next) = route(Intent(Intent.ACTION_VIEW, link))
        assertEquals(LoginActivity::class.java.name, next)
        // The repository is only held by a private field of the view model, so it is read by
        // reflection; consumeDeepLink returns the pending link.
        val links = SplashActivityViewModel::class.java.getDeclaredField("deepLinkRepository").apply { isAccessible = true }
        assertEquals(DeepLink.OpenABA("2181508150"), (links.get(splash.viewModel) as IDeepLinkRepository).consumeDeepLink())
    }

    @Test
    fun aLinkThatNamesNoTaxAssessmentStartsAsUsual() {
        val link = Uri.parse("https://www.app-host.example/hilfe/2181508150")
        // The same id under another path is not kept, and the start goes to onboarding as on a
        // first start.
        assertEquals(OnBoardingActivity::class.java.name, route(Intent(Intent.ACTION_VIEW, link)).second)
    }
}
