/*
 * Chooses a popup type and carries optional steuerpflichtiger and partner strings, both defaulting
 * to null.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import popup.PopupDialogs

data class UIPopupData(
    val type: PopupDialogs.PopupType,
    val steuerpflichtiger: String? = null,
    val partner: String? = null,
)
