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

    /** The popups the overview asks for about the tax office's assessment: choose whose, retrieve it, the DIVA note. */
    enum class PopupType {
        ASSESSMENT_CHOOSE,
        ASSESSMENT_RETRIEVE,
        ASSESSMENT_DIVA,
    }
}
