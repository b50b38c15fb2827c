/*
 * Runs the scanner end to end under Robolectric with native graphics. A drawn photo of a white
 * sheet on a dark desk is put in front of the camera. The tests check that a shared image or a
 * shutter press each yield one automatically cropped page, and that the contract hands back a
 * one-page A4 PDF. startScanner prepares the image, the camera permission and the disk stats
 * before it builds the activity from a parcelled intent, then waits until the shutter is wired.
 * waitFor polls a condition while draining the main looper. A third test reads an intent that has
 * only the initializer extra and checks the defaults.
 */
package de.priraria.scanner.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Environment
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.tom_roush.pdfbox.pdmodel.PDDocument
import de.priraria.scanner.camera.activityResult.ScanResultContract
import de.priraria.scanner.camera.activityResult.models.ScanParameter
import de.priraria.scanner.camera.activityResult.models.ScanResult
import de.priraria.scanner.camera.fragments.AbstractCameraFragment
import de.priraria.scanner.camera.views.ShutterButton
import de.priraria.scanner.core.entities.ServerPageCropped
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerActivityScanTest {

    /** A white sheet on a dark desk, seen by the still-image camera. */
    private fun deskWithSheet(app: Application): File {
        // The bitmap is 800 x 1000; the sheet spans 150..650 by 120..880, which is 500 x 760, the
        // size the final assertion expects of the crop.
        val bitmap = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(40, 40, 40))
            drawRect(150f, 120f, 650f, 880f, Paint().apply { color = Color.WHITE })
            val ink = Paint().apply { color = Color.BLACK }
            // Ten black bars, each 15 pixels high and 60 apart starting at y 200, put dark marks
            // inside the white sheet.
            for (line in 0 until 10) drawRect(200f, 200f + line * 60, 600f, 215f + line * 60, ink)
        }
        // Saved as a JPEG at quality 95 in the cache dir; each call overwrites the previous
        // desk.jpg.
        return File(app.cacheDir, "desk.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 20 seconds; each round idles the main looper so posted callbacks run,
        // then sleeps 50 ms so background threads can move on.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // Fails with the given label once the deadline has passed, instead of looping forever.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val contract = ScanResultContract()

    /** The scanner started through its contract with the desk in front of the camera, once its camera runs. */
    private fun startScanner(parameter: ScanParameter): Pair<ScannerActivity, AbstractCameraFragment> {
        // Set before the activity is built, so the image is already in place when the camera
        // starts.
        System.setProperty("camerax.stillImage", deskWithSheet(app).path)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Registers 100000 total, 50000 free and 50000 available blocks for the data directory, so
        // free-space checks find room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000)
        // Android hands the intent over parcelled (the typed array extra comes back as UriContainer[])
        val parcel = Parcel.obtain().apply { contract.createIntent(app, parameter).writeToParcel(this, 0); setDataPosition(0) }
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup().get()
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as AbstractCameraFragment
        // The shutter gets its click listener only once the camera runs, so that listener is taken
        // as the readiness signal.
        waitFor("the camera") { fragment.view?.findViewById<ShutterButton>(R.id.bsc_camera_capture_button)?.shutterButton?.hasOnClickListeners() == true }
        Thread.sleep(700)
        return activity to fragment
    }

    @Test
    fun anImageSharedIntoTheScannerBecomesACroppedPage() {
        // The shared file is a copy in filesDir, separate from the desk.jpg in cacheDir that
        // startScanner rewrites.
        val desk = File(app.filesDir, "shared.jpg").apply { deskWithSheet(app).copyTo(this, overwrite = true) }
        // The file size cap is 20 * 1024 * 1024 = 20971520 bytes.
        val (activity, fragment) = startScanner(ScanParameter(boxMaxFileSize = 20L * 1024 * 1024, sharedImages = listOf(Uri.fromFile(desk))))

        fragment.consumeSharedImages()
        // Done when the first page has a cropped uri and the page count is 1.
        waitFor("the imported page") { activity.viewModel.document.pages.firstOrNull()?.uriCropped != null && activity.viewModel.documentPages.value == 1 }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aStartIntentWithoutTheSizeAndPageFlagsKeepsTheirDefaults() {
        // No activity is needed here: the view model is built from the application alone and reads
        // the extras of the given intent.
        val viewModel = ScannerViewModel(app).apply { readParams(Intent().putExtra("param_app_initializer", "wiso")) }

        assertTrue(viewModel.isBelowRemoteMaxFileSize())
        assertTrue(viewModel.multiplePages)
    }

    @Test
    fun aPictureOfASheetComesBackThroughTheContractAsACroppedA4Pdf() {
        // With auto mode off, a picture is taken only on the shutter click below.
        val (activity, fragment) = startScanner(ScanParameter(autoModeCameraEnabled = false, boxMaxFileSize = 20L * 1024 * 1024))

        fragment.view!!.findViewById<ShutterButton>(R.id.bsc_camera_capture_button).shutterButton!!.performClick()
        waitFor("the cropped page") { activity.viewModel.document.pages.firstOrNull()?.uriCropped != null && activity.viewModel.documentPages.value == 1 }
        val page = activity.viewModel.document.pages.single()
        // The page's crop was found automatically and was not set by hand.
        assertEquals(ServerPageCropped.Automatic.serverValue, page.metaData.imageCropped)
        Thread.sleep(700)

        // Accepting the scan through the web view interface is what makes the activity finish with
        // its result.
        fragment.WebViewInterface("fb").acceptScan()
        waitFor("the result") { activity.isFinishing }

        // parseResult turns the result code and intent back into a ScanResult, as a caller of the
        // contract would receive it.
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        result as ScanResult.UriFile
        PDDocument.load(File(result.fileUri.path!!)).use { pdf ->
            assertEquals(1, pdf.numberOfPages)
            // 595 x 842 points is the A4 page size in PDF units.
            assertEquals(595f, pdf.getPage(0).mediaBox.width)
            assertEquals(842f, pdf.getPage(0).mediaBox.height)
        }
        assertEquals(1, result.metadata!!.pages.size)
        // the sheet, not the desk: about 500 x 760 pixels
        assertTrue(result.metadata!!.pages[0].resolutionH in 450..550)
    }
}
