package fragments

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import popup.PopupDataBuilder

/** Popups shown over the whole activity. */
object ActivityPopups {

    /**
     * The confirmation of an activation: [messageRes] with each of [placeholders] replaced by its entry of
     * [replacements]; the positive button runs [onPositive] (the popup stays open with
     * [PopupDialogFragment.DismissMode.KEEP_DIALOG]), the negative one [onNegative], the text's link [onLink].
     */
    fun showActivation(
        activity: FragmentActivity,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes positiveRes: Int,
        @StringRes negativeRes: Int,
        onPositive: () -> Unit,
        onNegative: () -> Unit,
        onLink: () -> Unit,
        dismissBehavior: PopupDialogFragment.DismissMode,
        placeholders: List<String>,
        replacements: List<String>,
    ) {
        val message = placeholders.zip(replacements).fold(activity.getString(messageRes)) { text, (placeholder, replacement) ->
            text.replace(placeholder, replacement)
        }
        val data = PopupDataBuilder().title(titleRes).message(message).positiveButton(positiveRes).negativeButton(negativeRes).build()
        PopupDialogFragment.newInstance(data).apply {
            dismissMode = dismissBehavior
            setDataAction(onLink)
            setViewBinder { dialog, _, _ ->
                onPositive()
                // The dismiss mode is the link's (the popup keeps it); confirmed, the popup closes.
                dialog?.dismiss()
            }
            setNegativeAction(onNegative)
        }.show(activity.supportFragmentManager, "activation")
    }
}
