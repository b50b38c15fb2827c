package utils

import androidx.fragment.app.DialogFragment
import js.AttributeKeys

/** Sets a dialog's behaviour flags. */
object FlagHelper {
    /** [AttributeKeys.DISMISS_FLAG]: whether a tap outside or back closes the dialog. */
    fun setFlag(dialog: DialogFragment, flag: String, value: Boolean) {
        if (flag == AttributeKeys.DISMISS_FLAG) dialog.isCancelable = value
    }
}
