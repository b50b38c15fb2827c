/*
 * Popup data with message, title, two button texts and buttons; btnId is reassignable.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class AllowedToClickError(
    val message: AllowedToClickMessage? = null,
    var btnId: BtnId? = null,
    val title: String?,
    val buttonText1: String?,
    val buttonText2: String?,
    val popupButtons: List<PopupButton>?


)
