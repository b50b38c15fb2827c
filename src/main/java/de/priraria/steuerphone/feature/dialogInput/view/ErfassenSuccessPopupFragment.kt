package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.steuerphone.R

/**
 * The popup after a receipt entry was captured: it shows [successMessage]; its button runs the
 * model's success action and closes it, unless the form screen sets its own click.
 */
class ErfassenSuccessPopupFragment : CustomPopupDialogFragment() {

    var successMessage: String = ""
        set(value) {
            field = value
            popupModel = PopupModel(R.string.euro_erfassen_success_title, text = value, successAction = popupModel.successAction)
        }

    init {
        onButton1Click = { dialog, _, _ ->
            popupModel.successAction()
            dialog?.dismiss()
        }
    }
}
