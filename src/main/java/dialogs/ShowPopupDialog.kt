package dialogs

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment
import popup.PopupDataBuilder

/** Shows the builder's popup over the activity; each button closes it. */
fun FragmentActivity.showPopupDialog(builder: PopupDataBuilder) {
    val popup = PopupDialogFragment.newInstance(builder.build())
    popup.setViewBinder { dialog, _, _ -> dialog?.dismiss() }
    popup.showDialog(supportFragmentManager)
}

/**
 * Shows a popup over the activity: [titleId] over [messageId], in which each of [replacementKeys] reads as the value
 * at its place in [replacementValues]. The positive button runs [positiveButtonClickObserver] and closes the popup,
 * the negative one closes it. [optNeutralButtonClickObserver], if given, is the message's link: a tap runs it, and
 * the popup closes after it unless [clickBehavior] keeps it.
 */
fun FragmentActivity.showPopupDialog(
    titleId: Int,
    messageId: Int,
    negativeButtonId: Int,
    positiveButtonId: Int,
    positiveButtonClickObserver: () -> Unit,
    optNeutralButtonClickObserver: (() -> Unit)?,
    clickBehavior: PopupDialogFragment.DismissMode,
    replacementKeys: List<String>,
    replacementValues: List<String>,
) {
    val message = replacementKeys.zip(replacementValues).fold(getString(messageId)) { text, (key, value) -> text.replace(key, value) }
    val text = SpannableString(message)
    val popup = PopupDialogFragment.newInstance(
        PopupData(
            titleRes = titleId, spannableText = text, showNeutralButton = true, neutralButtonTextRes = positiveButtonId,
            showNegativeButton = true, negativeButtonTextRes = negativeButtonId,
        )
    )
    popup.dismissMode = clickBehavior
    optNeutralButtonClickObserver?.let { action ->
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                action()
                if (popup.dismissMode == PopupDialogFragment.DismissMode.DISMISS) popup.dismiss()
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    popup.setViewBinder { dialog, _, _ ->
        positiveButtonClickObserver()
        dialog?.dismiss()
    }
    popup.showDialog(supportFragmentManager)
}
