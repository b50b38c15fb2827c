package alert

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Shows a dialog with [title], [message] and its buttons; [onDismiss] runs when it closes, however. */
fun Activity.showAlertDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveText: Int,
    @StringRes negativeText: Int? = null,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val builder = AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText) { _, _ -> onPositiveClick() }
        .setOnDismissListener { onDismiss() }
    negativeText?.let { builder.setNegativeButton(it) { _, _ -> onNegativeClick() } }
    builder.show()
}
