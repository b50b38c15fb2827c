/*
 * Runs an eID identification from start to finish against a loopback backend that offers only the
 * eID method, with EidCardReader holding a fake IdCard that has a known PIN and CAN. The test
 * enters a wrong PIN, retries with the right one and then checks the result code and the counters
 * in the activity's attemptData. The helpers enter and status work the activity's input and status
 * views, and stop clears the server and the held card after each test.
 */
package de.belviria.ident.internal_eid

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import de.belviria.ident.api.core.PostidentSdk
import de.belviria.ident.internal_core.start.IdentStartActivity
import eidreader.EidCardReader
import eidreader.IdCard
import identui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoopbackServer
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class EidIdentActivityTest {

    /** The ident backend stand-in: one case whose available method is eID. */
    private val server = LoopbackServer("/emmi/") { exchange ->
        val path = exchange.requestURI.path
        // The reply is picked from the path's ending alone; no API key or case id is checked, and
        // no status attribute is set.
        when {
            path.endsWith("/appconfig") -> """{"currentVersion":"1","appStoreUrl":"store","forceUpdateSdk":false,"texts":{}}"""
            path.endsWith("/identmethods") -> """{"caseId":"CASE-EID","caseHasExpired":false,"methodList":[{"code":"eid","condition":"available","identIsFinal":false}]}"""
            path.endsWith("/attempts") -> """{"attemptId":"A1"}"""
            else -> """{"caseId":"CASE-EID","bcId":"bc","bcName":"Host","principalDisplayName":"Host","legalEntity":"Host",
                "postidentType":"classic","caseStatus":{"statusCode":"Neu"},"modules":{}}"""
        }
    }

    @After
    fun stop() {
        server.close()
        // Releasing the held card keeps it from leaking into a later test.
        EidCardReader.hold(null)
    }

    /**
     * Fills in the PIN and the CAN and then presses OK, which starts reading the card.
     */
    private fun EidIdentActivity.enter(pin: String, can: String) {
        findViewById<EditText>(R.id.ident_eid_pin).setText(pin)
        findViewById<EditText>(R.id.ident_eid_can).setText(can)
        findViewById<View>(R.id.ident_eid_ok).performClick()
    }

    /**
     * Gives null while the status view is not on screen, so waitUntil can keep polling without
     * throwing.
     */
    private fun EidIdentActivity.status() = findViewById<TextView>(R.id.ident_eid_status)?.text?.toString()

    @Test
    fun aWrongPinIsToldAndTheRetryWithTheRightOneReadsTheCardAndEndsOk() {
        // The card accepts only PIN 123456 together with CAN 654321.
        EidCardReader.hold(IdCard(pin = "123456", can = "654321"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PostidentSdk.startIdentification(host, 7, "CASE-EID", "key", baseUrl = "${server.url}emmi/")
        val start = Robolectric.buildActivity(IdentStartActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        waitUntil { start.isFinishing }
        val eid = Robolectric.buildActivity(EidIdentActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        waitUntil { eid.findViewById<View>(R.id.ident_eid_can) != null }

        // The CAN is right but the PIN is not, so the read fails with the wrong-PIN message.
        eid.enter("111111", "654321")
        waitUntil { eid.status() == "Die eingegebene PIN ist falsch." }
        eid.findViewById<View>(R.id.ident_eid_retry).performClick()
        // Retry brings the input form back, which the test knows by the CAN field being present
        // again.
        waitUntil { eid.findViewById<View>(R.id.ident_eid_can) != null }
        eid.enter("123456", "654321")
        waitUntil { eid.status() == "Ihr Ausweis wurde gelesen." }
        eid.findViewById<View>(R.id.ident_eid_done).performClick()

        assertEquals(PostidentSdk.ResultCodes.RESULT_OK, PostidentSdk.getResultCode(shadowOf(eid).resultCode))
        // The card was held to the device once per try, which makes two, and exactly one of those
        // tries had a wrong PIN.
        assertEquals(2, eid.attemptData.idCardHeldToDeviceForReadingCount)
        assertEquals(1, eid.attemptData.personalPinWrongCount)
        assertEquals("resultmajor#ok", eid.attemptData.userFrontendResultMajor)
    }
}
