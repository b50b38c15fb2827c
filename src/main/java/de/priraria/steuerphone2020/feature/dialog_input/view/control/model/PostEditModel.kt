/*
 * Carries an optional popup text, message type, control name, title and two button labels, plus a
 * withoutUndo flag, after an edit.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.global.network.model.PopupInfoMessageType

data class PostEditModel(
    val text : String?,
    val messageType : PopupInfoMessageType?,
    val withoutUndo : Boolean,
    val control: String?,
    val title: String?,
    val buttonText1: String?,
    val buttonText2: String?

)
