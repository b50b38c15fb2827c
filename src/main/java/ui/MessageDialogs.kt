package ui

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import dialog.MessageDialogBuilder
import dialogs.showDialog

/** The screen's host while the fragment is added, else null. */
fun Fragment.attachedHostOrNull(): Any? = if (isAdded) host else null

fun Fragment.showMessage(builder: MessageDialogBuilder) = showDialog(builder.titleRes, builder.text, builder.buttonRes)

fun Fragment.showError(@StringRes titleId: Int, @StringRes messageId: Int) = showDialog(titleId, getString(messageId))
