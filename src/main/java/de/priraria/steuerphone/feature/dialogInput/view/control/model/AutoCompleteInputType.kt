/*
 * Two-valued enum that tells WHISPERLIST input apart from MANUAL input.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class AutoCompleteInputType {
    WHISPERLIST,
    MANUAL,
}
