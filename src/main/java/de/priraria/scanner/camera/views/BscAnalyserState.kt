/*
 * Names five analyser states: timer start and stop, angle and dismiss hints.
 */
package de.priraria.scanner.camera.views

enum class BscAnalyserState {
    START_TIMER_MANUAL_HINT,
    STOP_TIMER_DISMISS_ANGLE,
    STOP_TIMER_DISMISS_IMMEDIATELY,
    ANGLE_HINT,
    DISMISS_HINT
}
