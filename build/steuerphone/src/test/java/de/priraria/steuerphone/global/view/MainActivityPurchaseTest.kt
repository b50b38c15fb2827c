package de.priraria.steuerphone.global.view

import android.content.Intent
import android.net.Uri
import de.priraria.feature.purchase.buhl.BuhlWebShopPurchaseOptionsFragment
import de.priraria.feature.purchase.buhl.WebViewActivity
import de.priraria.steuerphone.feature.intent.DeepLinkStoreImpl
import de.priraria.steuerphone.feature.intent.IntentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/** A purchase link that reaches the running app: the main screen, the licence known, offers the purchase of the link's year once. */
// the options dialog draws Compose vector icons, which need the native graphics the start draws with
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(HostRunner::class)
class MainActivityPurchaseTest {

    /** The home screen, which hands a purchase link's year to the shop, is drawn by Compose, whose main dispatcher an earlier test may have stalled. */
    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aPurchaseLinkOpensThePurchaseOptions() = Host().use { host ->
        host.loggedIn()
        host.until { activity is MainActivity }
        // the licence known (the stand-in's licence server refuses: not bought)
        runBlocking { (host.activity as MainActivity).purchaseManager.refreshLicence() }

        // the app is running, so the link's activity is not the task's root
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/steuer/kauf?year=2024"))
        Robolectric.buildActivity(IntentActivity::class.java, link).also { shadowOf(it.get()).setIsTaskRoot(false) }.setup()
        host.until {
            (activity as? MainActivity)?.supportFragmentManager?.fragments.orEmpty().any { it is BuhlWebShopPurchaseOptionsFragment }
        }
        assertNull(DeepLinkStoreImpl(host.app).read())
    }

    /** A purchase link for a year other than the open one, before the login: after the login its shop page opens. */
    @Test
    fun aPurchaseLinkForAnotherYearOpensItsShopAfterTheLogin() = Host().use { host ->
        host.loggedIn(Uri.parse("https://www.vendor.example/steuer/kauf?year=2023"))
        host.until { activity is WebViewActivity }
        val shop = host.activity!!.intent.getStringExtra("WEBSHOP_INTENT_URL")
        assertTrue(shop, shop!!.contains("/shop/2023/"))
    }

    /** The side menu's Buy shows the purchase options; Continue opens the shop page, whose back returns to the options, once. */
    @Test
    fun theSideMenusBuyOpensTheShopAndBackReturnsToTheOptions() = Host().use { host ->
        host.loggedIn()
        host.until { activity is MainActivity && shows("Tax declaration menu") }.tap("Tax declaration menu").tap("hamburger").tap("navMenuBuyText")
        host.until { shows("purchase_button") }.tap("purchase_button").until { activity !is MainActivity }
        assertEquals(host.show(), "WebViewActivity", host.activity?.javaClass?.simpleName)
        val screen = host.back().show()
        assertEquals(screen, 1, screen.split("-- dialog").size - 1)
    }

    /** The settings' purchase row shows the purchase options. */
    @Test
    fun theSettingsPurchaseRowOpensThePurchaseOptions() = Host().use { host ->
        host.loggedIn()
        host.until { activity is MainActivity && shows("Tax declaration menu") }.tap("Tax declaration menu").until { shows("Buy") }.tap("Buy")
        host.until { shows("purchase_button") }
        Unit
    }
}
