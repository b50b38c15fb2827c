/*
 * Acts as a three-argument click callback that asks the user to confirm a String input in a popup.
 * The popup's positive button passes the pair, the string and the calling dialog to
 * CallbackDismissAction, and the neutral button opens the privacy policy through
 * PrivacyPolicyAction. The model's name fills both replacement placeholders, with an empty string
 * when the name is null.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.view.View
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import de.priraria.steuerphone.ui.PopupDialogFragment
import dialogs.showPopupDialog
import im.StringRes
import analytics.AnalyticsTracker

internal class ConfirmInputHandler(
    private val fragment: DialogInputFragment,
    private val pair: Pair<AstStateModel, (String) -> Unit>
) : (DialogFragment?, View?, Any?) -> Unit {

    override fun invoke(dialog: DialogFragment?, view: View?, value: Any?) = showInputDialog(dialog, view, value)

    private fun showInputDialog(dialog: DialogFragment?, view: View?, value: Any?) {
        // Tracking runs before the type check, so the event is recorded even when value is not a
        // String and no popup follows.
        AnalyticsTracker.track(fragment.context, optedIn = true)

        (value as? String)?.run {
            // Without an attached activity, no popup is shown.
            fragment.activity?.let { activity ->
                activity.showPopupDialog(
                    titleId = StringRes.confirmInputTitle,
                    messageId = StringRes.confirmInputMessage,
                    negativeButtonId = StringRes.confirmInputNegativeButton,
                    positiveButtonId = StringRes.confirmInputPositiveButton,
                    positiveButtonClickObserver = CallbackDismissAction(
                        pair,
                        this,
                        dialog
                    ),
                    optNeutralButtonClickObserver = PrivacyPolicyAction(fragment),
                    clickBehavior = PopupDialogFragment.DismissMode.KEEP_DIALOG,
                    replacementKeys = arrayListOf("replacement0", "replacement1"),
                    replacementValues = arrayListOf(pair.first.name ?: "", pair.first.name ?: "")
                )
            }
        }
    }
}
