/*
 * Carries one optional BtnId for a dialog button, null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Button(
        val btnId: BtnId? = null



)
