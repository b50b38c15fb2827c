package de.priraria.feature.maps

import android.app.Activity
import android.os.Looper
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.feature.maps.model.MapsIntentData
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowSystemClock
import java.math.BigDecimal
import java.time.Duration

/**
 * The route distance for a form field, from the screen's own start intent: the maps page (its script does not run
 * here, so the test plays its part: the page loaded, a route found, the routes handed to the bridge) computes the
 * route between the field's addresses, the shortest is chosen and its distance goes back as the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() = stopKoin()

    private fun start(start: String, destination: String): Pair<MapsActivity, WebView> {
        val model = MapsModel(startPoint = start, destinationPoint = destination, saveStartPoint = true, saveDestinationPoint = true)
        val intent = MapsActivity.createIntent(RuntimeEnvironment.getApplication(), MapsIntentData(true, model, null, 1.0, 2, "Fahrten"))
        val activity = Robolectric.buildActivity(MapsActivity::class.java, intent).setup().get()
        return activity to activity.binding.mapsWebview
    }

    @Test
    fun theShortestRouteBetweenTheFieldsAddressesGoesBackAsItsDistance() {
        val (activity, page) = start("Bonn", "Köln")
        val client = shadowOf(page).webViewClient
        client.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertEquals("javascript:calculateRoute(\"Bonn\",\"Köln\")", shadowOf(page).lastLoadedUrl)

        client.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("app://routeFound")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals("javascript:Android.lastResult(lastResult)", shadowOf(page).lastLoadedUrl)
        (shadowOf(page).getJavascriptInterface("Android") as MapsActivity.JsBridge).lastResult(
            """[{"summary":"A555","legs":[{"distance":{"value":31200},"duration":{"value":1500},"start_address":"Bonn, Deutschland","end_address":"Köln, Deutschland"}]},
                {"summary":"B9","legs":[{"distance":{"value":27800},"duration":{"value":2400},"start_address":"Bonn, Deutschland","end_address":"Köln, Deutschland"}]}]""",
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.binding.routeSelectionList.adapter!!.itemCount)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)) // a person's tap comes later than the screen's start
        activity.binding.btnConfirmRoute.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra("MAPS_INTENT_OUTPUT_DATA", MapsModel::class.java)!!
        assertEquals(BigDecimal("27.0"), result.distance)
        assertEquals(2, result.rowIndex)
        assertEquals("Fahrten", result.tableName)
    }

}
