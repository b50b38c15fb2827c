package de.belviria.ident.internal_video.ui

import androidx.fragment.app.Fragment
import de.belviria.ident.internal_core.reporting.EventLogger

/**
 * A step of the video ident: it reports through the activity's event logger and checks photos with the backend.
 */
abstract class BaseVideoFragment : Fragment() {

    private val videoActivity get() = requireActivity() as VideoIdentActivity

    internal fun logger(): EventLogger = videoActivity.eventLogger

    internal fun ocrService() = OcrService(videoActivity.restApi)
}
