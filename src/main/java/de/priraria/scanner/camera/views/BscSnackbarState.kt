/*
 * Names seven snackbar states, from NONE through angle and page hints.
 */
package de.priraria.scanner.camera.views

enum class BscSnackbarState {
    NONE,
    DISMISS_ANGLE,
    NONE_STOP_TIMER_IMMEDIATELY,
    SHOW_TAKE_MANUEL,
    SHOW_WRONG_ANGLE,
    START_HINT,
    ADD_PAGE_HINT
}
