package de.priraria.steuerphone.feature.dialogInput.view

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import de.priraria.core.network.api.modules.dialog.entities.DialogValidationResultAction
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/** The title of the receipt entry dialog: with a limit, it names how many digits the number may have. */
fun Fragment.getDialogTitleFor(maxDigits: Int?): String =
    if (maxDigits == null) getString(R.string.euro_selector_title)
    else getString(R.string.euro_selector_title_digits, maxDigits)

/**
 * The dialog of a receipt entry of the form ([actionData]: the form action it belongs to and the
 * entry's identifier, [initialNumber]: the number read so far). Check hands the entry to the form's
 * check, cancel shows what cancelling means, remove asks to delete the pre-filled (VaSt) data.
 */
fun Context.createDialogInputSelectorDialog(
    title: String,
    onCheckClick: (CheckDialogModel) -> Unit,
    onCancelClick: (PopupModel) -> Unit,
    onRemoveVastDataClick: (CheckDialogModel) -> Unit,
    actionData: Pair<String, String?>,
    initialNumber: String?,
): Dialog {
    val model = CheckDialogModel(
        DialogValidationResultAction.GO_TO_VALIDATE, false, actionData.second, actionData.first,
        null, null, null, null, null, null, null, null, null, false, null, null, ComingFrom.NONE, null, null,
    )
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(initialNumber)
        .setPositiveButton(R.string.euro_selector_check) { _, _ -> onCheckClick(model) }
        .setNegativeButton(R.string.euro_selector_cancel) { _, _ ->
            onCancelClick(PopupModel(R.string.euro_selector_cancel, R.string.euro_selector_cancel_text))
        }
        .setNeutralButton(R.string.euro_selector_remove_vast) { _, _ -> onRemoveVastDataClick(model) }
        .create()
}
