package uo

import android.content.Context
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.view.CheckDialogPopupFragment
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.ui.PopupData
import dialoginput.DialogInputViewModel

/**
 * The popup of a page check that found something to answer: its title and text. Going on leads to the page the
 * check names (the page with the error first) with [onNavigate]; the second button stays on the page.
 */
fun CheckDialogPopupFragment.Companion.create(
    context: Context,
    model: CheckDialogModel,
    comingFrom: ComingFrom,
    viewModel: DialogInputViewModel,
    onNavigate: (String?, ComingFrom, Boolean) -> Unit,
): CheckDialogPopupFragment {
    val data = PopupData(
        title = model.allowedToClickTitleText,
        htmlText = model.allowedToClickErrorText,
        showNeutralButton = true,
        neutralButtonText = model.allowedToClickButton1Text,
        showNegativeButton = model.allowedToClickButton2Text != null,
        negativeButtonText = model.allowedToClickButton2Text,
    )
    val popup = newInstance(data, null)
    popup.setViewBinder { _, _, _ ->
        popup.dismiss()
        onNavigate(model.errorDialogPath ?: model.targetDialogPath, comingFrom, true)
    }
    popup.setNegativeAction { popup.dismiss() }
    return popup
}
