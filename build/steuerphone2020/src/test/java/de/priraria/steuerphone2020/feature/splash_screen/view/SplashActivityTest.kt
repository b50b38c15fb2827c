package de.priraria.steuerphone2020.feature.splash_screen.view

import android.os.Looper
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone2020.global.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun firstStartRoutesToOnBoarding() {
        AndroidKeyStore.install()
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
