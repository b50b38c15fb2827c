/*
 * Callback that receives the chosen frame-rate range (null if none), analyser and OCR toggles and
 * funnel settings when settings close.
 */
package de.priraria.scanner.camera.debugging

import android.util.Range

import de.priraria.scanner.core.detection.FunnelSettings

interface DetectionSettingsDialogListener {
    fun onCloseSettings(
        cameraFps: Range<Int>?,
        analyserActive: Boolean,
        ocrActive: Boolean,
        funnelSettings: FunnelSettings
    )
}
