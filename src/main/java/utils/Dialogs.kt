package utils

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import dialog.DialogBuilder

/** Shows the [builder]'s dialog over this fragment; its button closes it and runs [onButtonClick]. */
fun Fragment.showDialog(builder: DialogBuilder, onButtonClick: () -> Unit = {}) {
    AlertDialog.Builder(requireContext())
        .setTitle(builder.title)
        .setMessage(builder.message)
        .setPositiveButton(builder.button) { _, _ -> onButtonClick() }
        .setCancelable(false)
        .show()
}
