/*
 * Drives PostidentSdk from a plain host Activity against a loopback ident backend and checks the
 * result code that reaches the host for a finished case, a forced SDK update and the basic method
 * both online and offline. startCase starts the SDK, builds the IdentStartActivity it launched and
 * waits until that activity finishes; each test then reads its result or builds the next activity
 * it started. The server's handler reads forceUpdateSdk at request time and appends each posted
 * attempt to attempts, so tests steer the server and inspect what it received through these two
 * fields.
 */
package de.belviria.ident.api.core

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import de.belviria.ident.internal_basic.BasicIdentActivity
import de.belviria.ident.internal_core.start.IdentStartActivity
import identui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoopbackServer
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class PostidentSdkTest {

    /**
     * Read by the handler on every appconfig request, so it has to be set before startCase runs.
     */
    private var forceUpdateSdk = false
    /**
     * Filled by the server's handler and polled by the test through waitUntil, so every access
     * goes through a synchronized list.
     */
    private val attempts: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The ident backend stand-in on a free loopback port: its cases and API key, answers made from the request. */
    @get:Rule
    val server = LoopbackServer("/emmi/") { exchange ->
        val apiKey = "host-key"
        // Only these two case ids are known to the server; any other id gets a 404.
        val caseStatus = mapOf("CASE-DONE" to "Abgeschlossen", "CASE-BASIC" to "Neu")
        // "/emmi/cases/CASE-BASIC/attempts" splits into ["CASE-BASIC", "attempts"]: the case id
        // comes first, then the optional sub-resource.
        val parts = exchange.requestURI.path.removePrefix("/emmi/cases/").split("/")
        val status = caseStatus[parts[0]]
        // The branches are checked in order, so appconfig is answered without an API key, a wrong
        // key gets a 401 before the case is looked up, and the case document is the fallback for a
        // known id with no sub-resource.
        val (code, body) = when {
            exchange.requestURI.path == "/emmi/appconfig" ->
                200 to """{"currentVersion":"1","appStoreUrl":"store","forceUpdateSdk":$forceUpdateSdk,"texts":{}}"""
            exchange.requestHeaders.getFirst("X-API-KEY") != apiKey -> 401 to "{}"
            status == null -> 404 to "{}"
            parts.getOrNull(1) == "identmethods" ->
                200 to """{"caseId":"${parts[0]}","caseHasExpired":false,"methodList":[{"code":"basic","condition":"available","identIsFinal":false}]}"""
            // Each attempt is stored as the case id, a space and the raw request body, and the
            // reply numbers it by the list's size, so the first attempt gets "A1".
            parts.getOrNull(1) == "attempts" -> {
                attempts += "${parts[0]} " + exchange.requestBody.reader().readText()
                200 to """{"attemptId":"A${attempts.size}"}"""
            }
            else -> 200 to """{"caseId":"${parts[0]}","bcId":"bc","bcName":"Host","principalDisplayName":"Host","legalEntity":"Host",
                "postidentType":"classic","caseStatus":{"statusCode":"$status"},"modules":{
                "processDescription":{"title":"So geht's","subtitles":["Coupon holen","Zur Filiale"]},
                "basicIdent":{"title":"Ihr Coupon","description":"In der Filiale vorzeigen"}}}"""
        }
        // The handler passes its status code back as the exchange's "status" attribute, and the
        // lambda's last value is the response body.
        exchange.setAttribute("status", code)
        body
    }

    /** The host starts the case through the SDK; IdentStartActivity has loaded it when it finishes. */
    private fun startCase(caseId: String): IdentStartActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The request code has to come back unchanged on the activity that the SDK starts for a
        // result, which the next lines check.
        PostidentSdk.startIdentification(host, 1987437, caseId, "host-key", baseUrl = "${server.url}emmi/")
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(1987437, started.requestCode)
        val sdk = Robolectric.buildActivity(IdentStartActivity::class.java, started.intent).setup().get()
        // IdentStartActivity loads the case in the background and finishes once it has decided the
        // outcome, so the test waits for that instead of reading the result straight away.
        waitUntil { sdk.isFinishing }
        return sdk
    }

    @Test
    fun aCaseThatIsDoneComesBackToTheHostAsCaseDone() {
        val sdk = startCase("CASE-DONE")
        // The case's status "Abgeschlossen" makes the SDK end with ERROR_CASE_DONE; getResultCode
        // turns the activity's raw result code back into that enum value.
        assertEquals(PostidentSdk.ResultCodes.ERROR_CASE_DONE, PostidentSdk.getResultCode(shadowOf(sdk).resultCode))
    }

    @Test
    fun anSdkUpdateThatTheServerAsksForEndsTheCase() {
        forceUpdateSdk = true
        assertEquals(PostidentSdk.ResultCodes.ERROR_SDK_UPDATE, PostidentSdk.getResultCode(shadowOf(startCase("CASE-BASIC")).resultCode))
    }

    @Test
    fun theBasicMethodShowsItsDescriptionThenTheCouponAndEndsOk() {
        // CASE-BASIC offers only the basic method, so IdentStartActivity goes on to start
        // BasicIdentActivity.
        val next = shadowOf(startCase("CASE-BASIC")).nextStartedActivity
        assertEquals(BasicIdentActivity::class.java.name, next.component?.className)
        // With FLAG_ACTIVITY_FORWARD_RESULT set, BasicIdentActivity's result goes straight to the
        // host.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        val basic = Robolectric.buildActivity(BasicIdentActivity::class.java, next).setup().get()
        // The second process page, at index 1, shows the second subtitle from the case's
        // processDescription.
        assertEquals("Zur Filiale", basic.findViewById<android.view.ViewGroup>(R.id.ident_pd_pages).getChildAt(1)
            .findViewById<TextView>(R.id.ident_pd_page_title).text.toString())

        basic.findViewById<TextView>(R.id.ident_pd_continue).performClick()
        assertEquals("Ihr Coupon", basic.findViewById<TextView>(R.id.ident_coupon_title).text.toString())
        // The attempt is posted in the background after the coupon appears, so the test waits
        // until the server has recorded it.
        waitUntil { attempts.isNotEmpty() }
        assertEquals("CASE-BASIC {\"identMethod\":\"BASIC\"}", attempts.single())

        basic.findViewById<TextView>(R.id.ident_coupon_done).performClick()
        assertTrue(basic.isFinishing)
        assertEquals(PostidentSdk.ResultCodes.RESULT_OK, PostidentSdk.getResultCode(shadowOf(basic).resultCode))
    }

    @Test
    fun offlineTheCouponShownBeforeShowsAgainAndLeadsToTheStandardOne() {
        // The first run, still online, shows the coupon once before the server goes away.
        startCase("CASE-BASIC")
        server.close()
        // With the server closed, startCase still finishes and starts BasicIdentActivity, which
        // shows the same coupon title as in the first run.
        val basic = Robolectric.buildActivity(BasicIdentActivity::class.java, shadowOf(startCase("CASE-BASIC")).nextStartedActivity).setup().get()
        assertEquals("Ihr Coupon", basic.findViewById<TextView>(R.id.ident_coupon_title).text.toString())
        // While offline the coupon's done button stays hidden, and the standard coupon is the way
        // on.
        assertEquals(View.GONE, basic.findViewById<View>(R.id.ident_coupon_done).visibility)

        basic.findViewById<View>(R.id.btn_continue_standard).performClick()
        // The done button appears only after the standard path has finished, so the test waits for
        // it to become visible.
        waitUntil { basic.findViewById<View>(R.id.ident_coupon_done)?.visibility == View.VISIBLE }
    }
}
