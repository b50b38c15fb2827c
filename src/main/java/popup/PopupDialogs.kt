package popup

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import fragmentext.showIn

/** The app's plain popups, shown over any activity. */
object PopupDialogs {

    /** A message with one button, which closes the popup and runs [positiveButtonAction]. */
    fun show(
        activity: FragmentActivity,
        @StringRes message: Int,
        @StringRes positiveButtonTitle: Int,
        positiveButtonAction: () -> Unit,
    ) {
        val dialog = PopupDialogFragment.newInstance(
            PopupDataBuilder().message(message).positiveButton(positiveButtonTitle).build(),
        )
        dialog.setViewBinder { popup, _, _ ->
            popup?.dismiss()
            positiveButtonAction()
        }
        dialog.showIn(activity.supportFragmentManager)
    }
}
