package de.priraria.steuerphone.ui.common

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import start.Host
import start.HostRunner
import java.time.Duration

/**
 * A web page opens in the app over the screen; a tapped mail link goes to the system, a web link is followed by the
 * page; back (with no page history) closes it. Robolectric's web view loads nothing, so the test plays the page's part.
 */
@RunWith(HostRunner::class)
class DefaultWebViewFragmentTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun thePageOpensInTheAppItsLinksAreHandledAndBackClosesIt() = Host().use { host ->
        // The spinner over the loading page animates without end: frames come only as the clock runs.
        ShadowChoreographer.setPaused(true)
        host.launch()
        val activity = host.activity as FragmentActivity
        val page = DefaultWebViewFragment.newInstance("https://www.vendor.example/hilfe", R.string.app_name, WebViewHttpMethod.GET, null)
        page.show(activity.supportFragmentManager, "page")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val webView = views(page.requireView()).filterIsInstance<WebView>().single()
        assertEquals("https://www.vendor.example/hilfe", shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, host.tapped("mailto:hilfe@vendor.example")))
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.app).nextStartedActivity.action)
        assertFalse(client.shouldOverrideUrlLoading(webView, host.tapped("https://www.vendor.example/faq")))
        client.onPageFinished(webView, "https://www.vendor.example/hilfe")

        host.back()
        assertFalse(page.isAdded)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
