package de.priraria.steuerphone.feature.dialogInput.view

import androidx.core.os.bundleOf
import de.priraria.steuerphone.ui.PopupDialogFragment

/** A popup of the form screen that shows a [PopupModel]. */
open class CustomPopupDialogFragment : PopupDialogFragment() {

    var popupModel: PopupModel = PopupModel()
        set(value) {
            field = value
            showModel()
        }

    init {
        showModel()
    }

    protected fun showModel() {
        arguments = bundleOf("data" to popupModel.toPopupData())
    }
}
