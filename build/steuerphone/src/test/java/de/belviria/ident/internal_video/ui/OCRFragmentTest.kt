/*
 * Drives a video ident case with Robolectric from the SDK call through the ID photo step, against
 * a loopback server that answers each request by its path. The server appends every photos and
 * feedback body to uploads. When photoCheckError is set, the server answers the photo upload with
 * that error instead of an empty object. Each test first calls takePhoto, which prepares a still
 * image and camera permission, builds each started activity from the host up to
 * VideoIdentActivity, and takes the photo. The tests then use the photo and end either through
 * feedback with RESULT_OK or through the error screen with RESULT_CANCELLED.
 */
package de.belviria.ident.internal_video.ui

import android.Manifest
import android.app.Activity
import android.view.View
import de.belviria.ident.api.core.PostidentSdk
import de.belviria.ident.internal_core.start.IdentStartActivity
import identui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import testing.LoopbackServer
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class OCRFragmentTest {

    /**
     * Bodies of the photos and feedback requests in arrival order, so in the first test index 0 is
     * the photo upload and index 1 the feedback; the list is synchronized because both the server
     * handler and the test touch it.
     */
    private val uploads: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /**
     * While null, the photo upload is answered with "{}". Once set, it becomes the body of the
     * photos answer with status 422 on the exchange; feedback is unaffected.
     */
    private var photoCheckError: String? = null

    /** The ident backend stand-in: one case whose available method is video, with a photo of the ID's front side and feedback. */
    @get:Rule
    val server = LoopbackServer("/emmi/") { exchange ->
        val path = exchange.requestURI.path
        when {
            // Paths are matched by suffix; the appconfig answer carries the confirm_image text
            // that the use button shows.
            path.endsWith("/appconfig") -> """{"currentVersion":"1","appStoreUrl":"store","forceUpdateSdk":false,"texts":{"confirm_image":"Verwenden"}}"""
            path.endsWith("/identmethods") -> """{"caseId":"CASE-VIDEO","caseHasExpired":false,"methodList":[{"code":"video","condition":"available","identIsFinal":false}]}"""
            path.endsWith("/attempts") -> """{"attemptId":"A1"}"""
            path.endsWith("/photos") || path.endsWith("/feedback") -> {
                // ISO-8859-1 maps each byte to one char, so the JPEG bytes of a multipart body
                // decode without failure and its text parts stay searchable.
                uploads += String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
                // takeIf limits the error to the photos path; with photoCheckError null, or on the
                // feedback path, the elvis falls back to "{}".
                photoCheckError?.takeIf { path.endsWith("/photos") }?.also { exchange.setAttribute("status", 422) } ?: "{}"
            }
            else -> """{"caseId":"CASE-VIDEO","bcId":"bc","bcName":"Host","principalDisplayName":"Host","legalEntity":"Host",
                "postidentType":"classic","caseStatus":{"statusCode":"Neu"},"modules":{
                "customerFeedback":{"description":"Wie war es?","continueButton":{"text":"Senden"}},"selfServicePhoto":{
                "postRecords":{"target":"cases/CASE-VIDEO/photos"},
                "records":[{"title":"Vorderseite","subtitle":"Ausweis","uploadName":"id_front","type":"FRONTSIDE"}]}}}"""
        }
    }

    /** The video case started through the SDK, its photo taken: the photo step with the preview shown. */
    private fun takePhoto(): VideoIdentActivity {
        // A 64 x 40 JPEG in a temp file, whose path goes into the camerax.stillImage system
        // property before any activity is built.
        val still = File.createTempFile("id_front", ".jpg").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", still)
        System.setProperty("camerax.stillImage", still.path)
        // Camera permission is granted on the shadow application before the video screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Request code 7 and the server's /emmi/ prefix; the SDK starts IdentStartActivity for
        // result from the plain host.
        PostidentSdk.startIdentification(host, 7, "CASE-VIDEO", "key", baseUrl = "${server.url}emmi/")
        // Robolectric does not launch started activities, so each one is built by hand from the
        // intent its predecessor recorded.
        val start = Robolectric.buildActivity(IdentStartActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        // The start screen's next started activity is read only after the start screen is
        // finishing.
        waitUntil { start.isFinishing }
        val video = Robolectric.buildActivity(VideoIdentActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // The label joins the record's subtitle and title: "Ausweis" + ": " + "Vorderseite".
        assertEquals("Ausweis: Vorderseite", video.findViewById<android.widget.TextView>(R.id.pi_document_side).text.toString())

        video.findViewById<View>(R.id.pi_btn_take).performClick()
        // The use button turns visible only once the preview of the taken photo is shown.
        waitUntil { video.findViewById<View>(R.id.pi_btn_use).visibility == View.VISIBLE }
        return video
    }

    @Test
    fun thePhotoOfTheRequestedSideIsTakenUsedAndUploadedThenTheFeedbackIsSentAndTheIdentEnds() {
        val video = takePhoto()
        // The button text is the confirm_image value from the appconfig texts.
        assertEquals("Verwenden", video.findViewById<android.widget.Button>(R.id.pi_btn_use).text.toString())
        video.findViewById<View>(R.id.pi_btn_use).performClick()
        // The feedback screen appears after the upload, and its continue button appearing is the
        // signal to go on.
        waitUntil { video.findViewById<View>(R.id.ident_feedback_continue) != null }
        // single() also proves that the photo was sent exactly once; the multipart part is named
        // after the record's uploadName.
        assertTrue(uploads.single().contains("name=\"id_front\""))

        // A rating of 4f shows up as the integer 4 in the feedback JSON checked below.
        video.findViewById<android.widget.RatingBar>(R.id.ident_feedback_rating).rating = 4f
        video.findViewById<android.widget.Button>(R.id.ident_feedback_continue).apply { assertEquals("Senden", text.toString()) }.performClick()
        waitUntil { video.isFinishing }
        assertEquals(PostidentSdk.ResultCodes.RESULT_OK, PostidentSdk.getResultCode(shadowOf(video).resultCode))
        // feedbackText is empty because no text was typed; caseId is the case's id.
        assertEquals("""{"rating":4,"feedbackText":"","caseId":"CASE-VIDEO"}""", uploads[1])
    }

    @Test
    fun anExpiredDocumentThatTheCheckNamesIsShownAndItsButtonEndsTheIdentWithoutResult() {
        // The photo check's 422 answer names an expired document and carries its own button text.
        photoCheckError = """{"continueButton":{"text":"Beenden"},"errorCode":"VIC_006","title":"Ausweis abgelaufen","description":"Bitte gültigen Ausweis nutzen","hint":"-"}"""
        val video = takePhoto()
        video.findViewById<View>(R.id.pi_btn_use).performClick()
        // The upload error view turns visible in place of the preview.
        waitUntil { video.findViewById<View>(R.id.pi_upload_error).visibility == View.VISIBLE }
        assertEquals("Ausweis abgelaufen", video.findViewById<android.widget.TextView>(R.id.pi_error_title).text.toString())
        video.findViewById<android.widget.Button>(R.id.pi_btn_continue).apply { assertEquals("Beenden", text.toString()) }.performClick()
        // No wait is needed here, because the button finishes the activity during the click.
        assertTrue(video.isFinishing)
        // Ending at the error screen maps to RESULT_CANCELLED rather than RESULT_OK.
        assertEquals(PostidentSdk.ResultCodes.RESULT_CANCELLED, PostidentSdk.getResultCode(shadowOf(video).resultCode))
    }
}
