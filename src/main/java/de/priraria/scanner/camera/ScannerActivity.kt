/*
 * Hosts the scanner's navigation graph and prepares the process before any screen starts. onCreate
 * runs in a fixed order: it sets the WebView data directory suffix, installs an uncaught exception
 * handler that ends the activity with the exception as its result, then sets the layout,
 * initialises the native code and ML Kit, reads the intent into the view model, and finally picks
 * the camera and the start destination. Back presses and volume-down presses are not acted on here
 * but are rebroadcast locally under KEY_EVENT_ACTION. One progress dialog instance is shown and
 * hidden, and a flag defers a dismissal until onResume.
 */
package de.priraria.scanner.camera

import android.content.Intent
import timber.log.Timber
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import de.priraria.scanner.camera.fragments.ProgressDialogFragment
import de.priraria.scanner.camera.oldapi.CameraApi
import de.priraria.scanner.camera.utils.showAllowingStateLoss
import de.priraria.scanner.core.utils.initNdk
import java.io.Serializable

class ScannerActivity : AppCompatActivity() {
    val viewModel: ScannerViewModel by viewModels()
    internal lateinit var useCameraApi: CameraApi
    /**
     * Reused for every show and hide. It is not cancelable, so back presses and outside touches do
     * not close it.
     */
    private val progressDialogDialog = ProgressDialogFragment().apply {
        isCancelable = false
    }
    /**
     * Set when a hide is requested while the dialog is not attached; onResume then dismisses the
     * dialog and clears the flag.
     */
    private var progressDialogShouldBeDismissed = false
    private var previousUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handlingMultiProcessWebView()
        setupDefaultUncaughtExceptionHandler()
        setContentView(R.layout.bsc_activity_scanner)
        Timber.tag("scanner_init").d("Timber is active")
        initNdk()
        initMlKit()
        viewModel.readParams(intent)

        switchToFittingCamera()

    }

    private fun handlingMultiProcessWebView() {
        // Only on API 28 and above, where getProcessName exists. A secondary process gets its
        // process name as a suffix, because processes cannot share one WebView data directory.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val processName: String = android.app.Application.getProcessName()
            try {
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            } catch (error: IllegalStateException) {
                Timber.tag("scanner_webview").d(error.toString())
            }
        }
    }

    private fun initMlKit() {
        try {
            com.google.mlkit.common.MlKit.initialize(applicationContext)
        } catch (e: IllegalStateException) {
            Timber.tag("scanner_text").d(e.toString())
        }
    }

    private fun setUpNavigationGraph() {
        val navHost =
            supportFragmentManager.findFragmentById(de.priraria.scanner.camera.R.id.fragment_container) as NavHostFragment
        val nav = navHost.navController.navInflater
        val graph = nav.inflate(de.priraria.scanner.camera.R.navigation.bsc_camera_nav_graph)
        // CAMERA_API2 shares the CameraX fragment; only CAMERA_API1 starts at the other
        // destination.
        when (useCameraApi) {
            CameraApi.CAMERA_API1 -> graph.setStartDestination(de.priraria.scanner.camera.R.id.bsc_camera_one_fragment)
            CameraApi.CAMERA_API2, CameraApi.CAMERA_X -> graph.setStartDestination(de.priraria.scanner.camera.R.id.bsc_camera_x_fragment)
        }
        navHost.navController.graph = graph
    }

    private fun setupDefaultUncaughtExceptionHandler() {
        previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Throwable is Serializable, so the cast holds. The exception is returned to the caller
        // under RESULT_EXCEPTION_KEY with RESULT_CANCELED.
        Thread.setDefaultUncaughtExceptionHandler { _, exception ->
            val bundle = Bundle()
            bundle.putSerializable(RESULT_EXCEPTION_KEY, exception as Serializable)
            val result = Intent()
            result.putExtras(bundle)
            setResult(RESULT_CANCELED, result)
            finish()
            // On the main thread the looper is entered again, so the queued finish and result
            // delivery are still processed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Looper.loop()
            }
        }
    }

    override fun onDestroy() {
        // Restores the handler that was installed before onCreate, so this activity's handler does
        // not outlive it.
        Thread.setDefaultUncaughtExceptionHandler(previousUncaughtExceptionHandler)
        super.onDestroy()
    }

    private fun switchToFittingCamera() {
        // Always CameraX. It must be assigned before setUpNavigationGraph reads the lateinit
        // field.
        useCameraApi = CameraApi.CAMERA_X
        setUpNavigationGraph()
    }

    fun hideProgressFragment() {
        // If the dialog is not added yet, the flag stays true and onResume performs the dismissal.
        progressDialogShouldBeDismissed = true
        if (progressDialogDialog.isAdded) {
            progressDialogDialog.dismissAllowingStateLoss()
            progressDialogShouldBeDismissed = false
        }
    }

    override fun onBackPressed() {
        val backIntent = Intent(KEY_EVENT_ACTION)
        // super is not called, so back does not close the activity here; 99999 is sent as the
        // extra value.
        backIntent.putExtra(KEY_EVENT_EXTRA, 99999)
        LocalBroadcastManager.getInstance(this@ScannerActivity).sendBroadcast(backIntent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                val intent = Intent(KEY_EVENT_ACTION)
                intent.putExtra(KEY_EVENT_EXTRA, keyCode)
                LocalBroadcastManager.getInstance(this@ScannerActivity).sendBroadcast(intent)
                // Returning true consumes volume-down, so the system does not change the volume.
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (progressDialogShouldBeDismissed && progressDialogDialog.isAdded) {
            progressDialogDialog.dismiss()
            progressDialogShouldBeDismissed = false
        }
    }

    fun showProgressFragment() {
        // The isAdded check prevents showing the same fragment instance a second time.
        if (!progressDialogDialog.isAdded) {
            progressDialogDialog.showAllowingStateLoss(
                supportFragmentManager, "progressDialogDialog"
            )
        }
    }
}
