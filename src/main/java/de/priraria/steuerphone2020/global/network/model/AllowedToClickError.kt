/*
 * Describes a refused click: an optional message, a button id that can be set after construction,
 * a title and two button texts.
 */
package de.priraria.steuerphone2020.global.network.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId

data class AllowedToClickError(
    val message: AllowedToClickMessage? = null,
    var btnId: BtnId? = null,
    val title: String?,
    val buttonText1: String?,
    val buttonText2: String?,
)
