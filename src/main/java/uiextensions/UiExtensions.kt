package uiextensions

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import dialogs.showDialog
import fragments.FragmentHosts
import popup.PopupDataBuilder

/** The builder's popup over the fragment; its button closes it and runs [onConfirm]. */
fun Fragment.showPopup(builder: PopupDataBuilder, onConfirm: () -> Unit = {}) =
    FragmentHosts.showPopup(this, builder, onConfirm)

/** A title and a message with an OK button. */
fun Fragment.showInfoPopup(@StringRes titleRes: Int, @StringRes messageRes: Int) =
    showPopup(PopupDataBuilder().title(titleRes).message(messageRes).positiveButton(android.R.string.ok))

/** A question with a yes (runs [onPositive]) and a no button. */
fun Fragment.showConfirmPopup(
    @StringRes titleRes: Int,
    message: String,
    @StringRes positiveButtonRes: Int,
    @StringRes negativeButtonRes: Int,
    onPositive: () -> Unit,
) = showPopup(
    PopupDataBuilder().title(titleRes).message(message).positiveButton(positiveButtonRes).negativeButton(negativeButtonRes),
    onPositive,
)

/**
 * A popup whose message holds a link: the link (its captions [anchors]) runs [linkButtonClickListener],
 * the first button [firstButtonAction], the second (if given) [secondButtonAction]; each closes it.
 */
fun FragmentActivity.showLinkPopup(
    @StringRes titleRes: Int,
    @StringRes htmlMessageRes: Int,
    @StringRes firstButtonRes: Int,
    @StringRes secondButtonRes: Int? = null,
    firstButtonAction: () -> Unit,
    secondButtonAction: () -> Unit = {},
    linkButtonClickListener: () -> Unit,
    anchors: List<String> = emptyList(),
) {
    val builder = PopupDataBuilder().title(titleRes).message(htmlMessageRes).positiveButton(firstButtonRes)
    secondButtonRes?.let { builder.negativeButton(it) }
    val popup = PopupDialogFragment.newInstance(builder.build().copy(hyperlinkCaptions = anchors))
    popup.setDataAction(linkButtonClickListener)
    popup.setViewBinder { dialog, _, _ ->
        dialog?.dismiss()
        firstButtonAction()
    }
    popup.setNegativeAction(secondButtonAction)
    popup.showDialog(supportFragmentManager)
}

/** Lays a compose view with [content] over the activity's content. */
fun Activity.addComposeView(content: @Composable () -> Unit) {
    val root = findViewById<ViewGroup>(android.R.id.content) ?: return
    root.addView(ComposeView(this).apply { setContent(content) })
}
