/*
 * Builds the popup's data, creates the dialog fragment and attaches the picture and both button
 * actions before showing it. The callbacks are registered first so they are in place when the
 * fragment builds its views.
 */
package extensions

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import dialogs.showDialog
import popup.PopupDataBuilder

/**
 * A popup over [activity] with [headerStringRes], [messageStringRes] and the picture [png]: its button
 * [confirmStringRes] closes it and runs [confirmActionProvider], the other button runs [neutralActionProvider].
 */
fun showInfoPopup(
    activity: FragmentActivity,
    @StringRes headerStringRes: Int,
    @StringRes messageStringRes: Int,
    @DrawableRes png: Int,
    @StringRes confirmStringRes: Int,
    confirmActionProvider: () -> Unit,
    neutralActionProvider: () -> Unit,
    cancelable: Boolean,
) {
    // The second button always carries the platform's cancel text, whatever action is attached to
    // it.
    val builder = PopupDataBuilder().title(headerStringRes).message(messageStringRes)
        .positiveButton(confirmStringRes).negativeButton(android.R.string.cancel).cancelable(cancelable)
    val popup = PopupDialogFragment.newInstance(builder.build())
    // The picture can only be added once the popup's views exist. The container starts hidden, so
    // it is made visible first.
    popup.setOnReady {
        popup.popupContentContainer.visibility = View.VISIBLE
        popup.popupContentContainer.addView(ImageView(activity).apply { setImageResource(png) })
    }
    // A null dialog skips the dismiss, but the confirm action still runs.
    popup.setViewBinder { dialog, _, _ ->
        dialog?.dismiss()
        confirmActionProvider()
    }
    popup.setNegativeAction(neutralActionProvider)
    popup.showDialog(activity.supportFragmentManager)
}
