/*
 * Runs each camera frame through rectangle detection and an auto-trigger funnel, then reports the
 * outcome to registered listeners and to a snackbar state flow. Subclasses feed frames into
 * startAnalyze, which measures the frame rate, tunes the funnel to it and hands the frame to the
 * subclass's analysePicture. That implementation detects a rectangle and calls
 * checkRectangleResultWithFunnel, whose funnel decision ends in returnEmpty or returnResult. Both
 * of these update the displayed contours and the snackbar state, notify every listener, and finish
 * by calling closeFrame, where the subclass releases the frame.
 */
package de.priraria.scanner.camera.analyzer

import android.util.Size

import de.priraria.scanner.camera.ocr.TextAnalyser
import de.priraria.scanner.camera.views.BscAnalyserState
import de.priraria.scanner.core.AngleValidation
import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.detection.AddResult
import de.priraria.scanner.core.detection.CameraPicture
import de.priraria.scanner.core.detection.FunnelSettings
import de.priraria.scanner.core.detection.RectangleDetection
import de.priraria.scanner.core.detection.RectangleFunnel
import de.priraria.scanner.core.detection.RectangleResult

import java.util.ArrayDeque

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class AbstractDocumentScanner(
    listener: ((CameraPicture?, Quadrilateral?, sourceImageSize: Size?, trigger: Boolean, progress: Double, framesPerSecond: Double) -> Unit)? = null,
    ocrActive: Boolean = false,
) {

    /**
     * Set from outside; while it is null, both subclasses get no detection result and pass null
     * into the funnel.
     */
    var rectangleDetection: RectangleDetection? = null
    protected val textAnalyser: TextAnalyser? = null

    var ocrActive = ocrActive
    /**
     * The funnel decides per frame whether to show a quadrilateral, show it and auto-scan, or show
     * nothing; startAnalyze retunes its auto-shot behaviour from the measured frame rate on every
     * analysed frame.
     */
    var autoTrigger = RectangleFunnel(FunnelSettings())


    /**
     * The constructor listener, when given, is the first entry and onFrameAnalyzed appends more;
     * an empty list makes startAnalyze drop frames without analysing them.
     */
    private val listeners = arrayListOf<((CameraPicture?, Quadrilateral?, Size?, Boolean, Double, Double) -> Unit)>().also {
        if (listener != null) it.add(listener)
    }
    private val _snackbarStateFlow = MutableStateFlow(BscAnalyserState.START_TIMER_MANUAL_HINT)

    /**
     * State flow for the snackbar.
     * This is visible if the operator needs to be notified about something.
     */
    val snackbarStateFlow: StateFlow<BscAnalyserState> = _snackbarStateFlow

    /**
     * Last quadrilateral reported to listeners, fed back to the funnel with each new detection;
     * returnEmpty clears it to null.
     */
    var documentContoursToDisplay: Quadrilateral? = null
    private var lastAnalyzedTimestamp = 0L

    /**
     * Entries are trimmed while the count is at least this value, so the deque holds at most 7
     * timestamps; the capacity of 5 below is only the starting size.
     */
    private val frameRateWindow = 8

    private val frameTimestamps = ArrayDeque<Long>(5)

    /**
     * Stays -1.0 until the first frame is analysed.
     */
    private var framesPerSecond = -1.0

    /**
     * Pushes the current time to the head, so the head holds the newest timestamp and the tail the
     * oldest, then divides the span by the entry count to get milliseconds per frame. Example: 7
     * entries spanning 600 ms give 600 / 7 ≈ 85.7 ms, which is about 11.7 frames per second; with
     * a single entry the span is 0 and the result is positive infinity.
     */
    private fun calculateFps() {
        val now = System.currentTimeMillis()

        frameTimestamps.push(now)

        while (frameTimestamps.size >= frameRateWindow) {
            frameTimestamps.removeLast()
        }

        val timestampFirst = frameTimestamps.peekFirst() ?: now
        val timestampLast = frameTimestamps.peekLast() ?: now
        framesPerSecond =
            1.0 / ((timestampFirst - timestampLast).toDouble() / frameTimestamps.size.coerceAtLeast(1)) * 1000.0

        lastAnalyzedTimestamp = frameTimestamps.first
    }

    /**
     * Hands the detected quadrilateral and the one currently displayed to the funnel.
     * SHOW_AND_AUTO_SCAN forwards the detection unchanged as a trigger and needs a non-null
     * result, SHOW_ONLY reports the funnel's quadrilateral with the detection's source size, and
     * SHOW_NOTHING clears the display.
     */
    protected fun <A> checkRectangleResultWithFunnel(rectangleResult: RectangleResult?, analysePicture: A) {
        this.autoTrigger.add(rectangleResult?.quadrilateral, this.documentContoursToDisplay) { addResult, quad, progressBar ->
            when (addResult) {
                AddResult.SHOW_AND_AUTO_SCAN -> {
                    returnResult(analysePicture, rectangleResult!!, progressBar, true)
                }
                AddResult.SHOW_ONLY -> {
                    val rectangleResult = RectangleResult(rectangleResult?.sourceSize, quad)
                    returnResult(analysePicture, rectangleResult, progressBar, false)
                }
                AddResult.SHOW_NOTHING -> returnEmpty(analysePicture)
            }
        }
    }


    abstract fun <A> analysePicture(analysePicture: A)

    abstract fun <A> closeFrame(analysePicture: A? = null)


    /**
     * Resets the hint, clears the displayed contours and reports no quadrilateral, no trigger and
     * zero progress; listeners receive the picture only when it is a CameraPicture.
     */
    protected fun <A> returnEmpty(analysedPicture: A) {
        _snackbarStateFlow.value = BscAnalyserState.START_TIMER_MANUAL_HINT
        documentContoursToDisplay = null
        listeners.forEach {
            it.invoke(analysedPicture as? CameraPicture, null, null, false, 0.0, framesPerSecond)
        }
        closeFrame(analysedPicture)
    }

    private fun <A> returnResult(
        analysedPicture: A? = null,
        rectangleResult: RectangleResult,
        progress: Double = 0.0,
        trigger: Boolean = false,
    ) {
        // Hint priority: an invalid angle always wins. Otherwise progress above 0.3 dismisses the
        // hint, so 0.5 gives DISMISS_HINT even on a trigger. At or below 0.3 a pending angle hint
        // is replaced first, then a trigger stops the timer, and in any other case the state is
        // left as it was.
        if (rectangleResult.quadrilateral?.rectAngleValid == AngleValidation.INVALID_RECTANGLE_ANGLE) {
            _snackbarStateFlow.value = BscAnalyserState.ANGLE_HINT
        } else {
            if (progress > 0.3) {
                _snackbarStateFlow.value = BscAnalyserState.DISMISS_HINT
            } else {
                if (snackbarStateFlow.value == BscAnalyserState.ANGLE_HINT) {
                    _snackbarStateFlow.value = BscAnalyserState.STOP_TIMER_DISMISS_ANGLE
                } else if (trigger) {
                    _snackbarStateFlow.value = BscAnalyserState.STOP_TIMER_DISMISS_IMMEDIATELY
                }
            }
        }

        // Stored before the listeners run, so the next funnel call compares against this
        // quadrilateral.
        documentContoursToDisplay = rectangleResult.quadrilateral

        listeners.forEach {
            it.invoke(
                analysedPicture as? CameraPicture,
                rectangleResult.quadrilateral,
                rectangleResult.sourceSize,
                trigger,
                progress,
                framesPerSecond
            )
        }

        closeFrame(analysedPicture)
    }

    /***
     * To display the rectangle in the UI.
     */
    fun onFrameAnalyzed(listener: ((CameraPicture?, Quadrilateral?, Size?, Boolean, Double, Double) -> Unit)) =
        listeners.add(listener)

    /**
     * Reaktiviert den AutoTrigger.
     */
    fun resetAutoTrigger() {
        autoTrigger.resetDetectedRectangles()
    }

    /**
     * With no listener the frame is closed at once and is not counted toward the frame rate.
     * Otherwise the rate is updated first, so the funnel is tuned before the subclass analyses the
     * frame.
     */
    fun <A> startAnalyze(analysePicture: A) {
        if (listeners.isEmpty()) {
            closeFrame(analysePicture)
            return
        }

        calculateFps()
        autoTrigger.updateAutoShotAccordingToFps(framesPerSecond.toInt())
        analysePicture(analysePicture)

    }
}
