package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.annotation.Keep

/**
 * Info from a 412 (precondition failed) response: the requested dialog path and the dialog path
 * that can be reached.
 */
@Keep
class Http412Info {
    var info: Info? = null

    @Keep
    data class Info(val requestedDialogPath: String?, val reachableDialogPath: String?)
}
