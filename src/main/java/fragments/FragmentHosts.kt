package fragments

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.priraria.steuerphone.ui.PopupDialogFragment
import popup.PopupDataBuilder

/** Shows popups over a fragment: plain messages, alerts and popups with a positive action. */
object FragmentHosts {

    /** The fragment's own child manager while it is added; null once it is gone. */
    fun findFragmentManager(fragment: Fragment): FragmentManager? =
        if (fragment.isAdded) fragment.childFragmentManager else null

    /** Shows the dialog unless the manager has already saved its state. */
    fun show(dialog: DialogFragment, fragmentManager: FragmentManager) {
        if (!fragmentManager.isStateSaved) dialog.show(fragmentManager, dialog.javaClass.simpleName)
    }

    /** The popup of the builder; its positive button closes it and runs the action. */
    fun showPopup(fragment: Fragment, builder: PopupDataBuilder, onPositiveClick: () -> Unit = {}) {
        val fragmentManager = findFragmentManager(fragment) ?: return
        val popup = PopupDialogFragment.newInstance(builder.build())
        popup.setViewBinder { dialog, _, _ ->
            dialog?.dismiss()
            onPositiveClick()
        }
        show(popup, fragmentManager)
    }

    /** A message with an OK button; the title and the text each as a string or a resource. */
    fun showMessage(
        fragment: Fragment,
        title: String? = null,
        @StringRes titleRes: Int? = null,
        message: String? = null,
        description: String? = null,
        onPositiveClick: () -> Unit = {},
    ) {
        val builder = PopupDataBuilder().positiveButton(android.R.string.ok)
        titleRes?.let { builder.title(it) } ?: title?.let { builder.title(it) }
        (message ?: description)?.let { builder.message(it) }
        showPopup(fragment, builder, onPositiveClick)
    }

    fun showAlert(fragment: Fragment, title: String, message: String) =
        showMessage(fragment, title = title, message = message)

    fun showActionPopup(
        fragment: Fragment,
        title: String,
        message: String,
        @StringRes positiveButtonRes: Int,
        @StringRes negativeButtonRes: Int,
        onPositiveClick: () -> Unit,
    ) = showPopup(
        fragment,
        PopupDataBuilder().title(title).message(message).positiveButton(positiveButtonRes).negativeButton(negativeButtonRes),
        onPositiveClick,
    )

    /** The drawable, or null while the fragment has no host. */
    fun resolveDrawable(fragment: Fragment, @DrawableRes drawableRes: Int): Drawable? =
        fragment.context?.let { ContextCompat.getDrawable(it, drawableRes) }
}
