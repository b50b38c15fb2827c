package de.priraria.steuerphone.dialogfragment

import android.os.Handler
import android.os.Looper

/** The dialogs that stand open over a screen while work runs: [dismiss] closes them before the app leaves it. */
object ProgressDialogs {
    fun dismiss() {
        Handler(Looper.getMainLooper()).post { DialogFragmentStack.clear() }
    }
}
