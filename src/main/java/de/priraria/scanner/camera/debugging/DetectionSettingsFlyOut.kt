/*
 * A dialog anchored to the top of the screen that edits detection debug settings and returns them
 * through a listener. When the view is created, the controls are filled from the constructor
 * values and then the buttons are wired. OK reads every control back into the fields and into the
 * shared FunnelSettings object, reset restores defaults, and cancel changes nothing. Each button
 * then dismisses the dialog, and onDismiss reports the current state.
 */
package de.priraria.scanner.camera.debugging

import android.os.Bundle
import android.util.Range
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.content.DialogInterface

import androidx.fragment.app.DialogFragment

import de.priraria.scanner.camera.R
import de.priraria.scanner.core.detection.FunnelSettings

class DetectionSettingsFlyOut(
    private val availableFps: Array<Range<Int>>?,
    private val funnelSettings: FunnelSettings,
    var analyserActive: Boolean,
    var ocrActive: Boolean,
    var listener: DetectionSettingsDialogListener
) : DialogFragment() {

    /**
     * Position in availableFps of the chosen range; it starts at 0, so the first range is reported
     * unless OK or reset changes it.
     */
    private var fpsIndex: Int = 0

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Stretches the dialog across the screen width and pins it to the top; this runs in
            // onStart because the dialog window exists by then.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.TOP)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, so cancel reports the values unchanged; the range is null when
        // no ranges were supplied.
        listener.onCloseSettings(
            availableFps?.get(fpsIndex),
            analyserActive,
            ocrActive,
            funnelSettings
        )
        super.onDismiss(dialog)
    }

    private fun setUpClickListener(view: View) {
        view.findViewById<Button>(R.id.bsc_debug_ok)
            .setOnClickListener {
                analyserActive = view.findViewById<Switch>(R.id.bsc_debug_analyze)?.isChecked ?: false
                ocrActive = view.findViewById<Switch>(R.id.bsc_debug_ocr)?.isChecked ?: false
                // Spinner positions follow the order of availableFps, so this index picks the
                // matching range in onDismiss.
                fpsIndex = view.findViewById<Spinner>(R.id.bsc_debug_spinner_fps).selectedItemPosition
                // Each field is parsed leniently: empty or non-numeric text such as "abc" gives
                // null and keeps the current value, while "12" stores 12. The FunnelSettings
                // object is changed in place, so the caller's instance sees the edits.
                funnelSettings.maxNumberOfRectangles =
                    view.findViewById<EditText>(R.id.bsc_debug_max_rect).text.toString().toIntOrNull()
                        ?: funnelSettings.maxNumberOfRectangles
                funnelSettings.minNumberOfRectangles =
                    view.findViewById<EditText>(R.id.bsc_debug_min_rect).text.toString().toIntOrNull()
                        ?: funnelSettings.minNumberOfRectangles
                funnelSettings.matchingThreshold =
                    view.findViewById<EditText>(R.id.bsc_debug_match_tresh).text.toString().toDoubleOrNull()
                        ?: funnelSettings.matchingThreshold
                funnelSettings.minNumberOfMatches =
                    view.findViewById<EditText>(R.id.bsc_min_match).text.toString().toIntOrNull()
                        ?: funnelSettings.minNumberOfMatches
                funnelSettings.autoScanThreshold =
                    view.findViewById<EditText>(R.id.bsc_debug_auto_thresh).text.toString().toIntOrNull()
                        ?: funnelSettings.autoScanThreshold
                funnelSettings.autoScanMatchingThreshold =
                    view.findViewById<EditText>(R.id.bsc_debug_auto_match).text.toString().toDoubleOrNull()
                        ?: funnelSettings.autoScanMatchingThreshold

                // Dismissing triggers onDismiss, which delivers the values just read.
                dismiss()
            }

        view.findViewById<Button>(R.id.bsc_debug_cancel)
            .setOnClickListener {
                dismiss()
            }

        view.findViewById<Button>(R.id.bsc_debug_reset)
            .setOnClickListener {
                // Reset selects the first range, turns the analyser on and OCR off, and calls
                // reset on the funnel settings before these are reported.
                fpsIndex = 0
                analyserActive = true
                ocrActive = false
                funnelSettings.reset()
                dismiss()
            }
    }

    private fun setUpInputField(view: View) {
        // Shows the current state, so pressing OK without edits returns the same values.
        view.findViewById<Switch>(R.id.bsc_debug_analyze).isChecked = analyserActive
        view.findViewById<Switch>(R.id.bsc_debug_ocr).isChecked = ocrActive
        setupFpsSpinner(view)
        view.findViewById<EditText>(R.id.bsc_debug_max_rect).setText(funnelSettings.maxNumberOfRectangles.toString())
        view.findViewById<EditText>(R.id.bsc_debug_min_rect).setText(funnelSettings.minNumberOfRectangles.toString())
        view.findViewById<EditText>(R.id.bsc_debug_match_tresh).setText(funnelSettings.matchingThreshold.toString())
        view.findViewById<EditText>(R.id.bsc_min_match).setText(funnelSettings.minNumberOfMatches.toString())
        view.findViewById<EditText>(R.id.bsc_debug_auto_thresh).setText(funnelSettings.autoScanThreshold.toString())
        view.findViewById<EditText>(R.id.bsc_debug_auto_match).setText(funnelSettings.autoScanMatchingThreshold.toString())
    }

    private fun setupFpsSpinner(view: View) {
        // Without ranges the spinner gets no adapter; otherwise each range becomes a label, for
        // example "15 - 30" for Range(15, 30).
        availableFps?.let {
            ArrayAdapter(
                requireContext(),
                R.layout.bsc_spinner_item,
                it.map { range ->
                    range.lower.toString() + " - " + range.upper.toString()
                }
            ).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                view.findViewById<Spinner>(R.id.bsc_debug_spinner_fps).adapter = adapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.BscDebugFlyover)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bsc_flyout_detection_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controls are filled before the listeners are attached, so the OK handler reads back what
        // was shown.
        setUpInputField(view)
        setUpClickListener(view)
    }
}
