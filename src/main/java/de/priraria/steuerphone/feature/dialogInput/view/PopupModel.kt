package de.priraria.steuerphone.feature.dialogInput.view

import androidx.annotation.StringRes
import de.priraria.steuerphone.R
import de.priraria.steuerphone.ui.PopupData

/**
 * What a popup of the form's receipt basket shows (title, text, the main button's label) and what
 * a success in it runs.
 */
class PopupModel(
    @StringRes val titleRes: Int? = null,
    @StringRes val textRes: Int? = null,
    val text: String? = null,
    @StringRes val buttonTextRes: Int = R.string.euro_popup_ok,
    var successAction: () -> Unit = {},
) {
    /** The popup's data: a given text wins over the text resource. */
    fun toPopupData(): PopupData = PopupData(
        titleRes = titleRes,
        htmlText = text,
        textRes = textRes.takeIf { text == null },
        showNeutralButton = true,
        neutralButtonTextRes = buttonTextRes,
    )

    companion object {
        /** Receipts are captured on this device only: the hint after a failed upload of a receipt. */
        val erfassenAtDeviceLocationInfo: PopupModel
            get() = PopupModel(R.string.euro_erfassen_device_title, R.string.euro_erfassen_device_text)
    }
}
