/*
 * Two constants that select a dialog input model kind: NORMAL or EURO_TABLE.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class DialogInputModelType {
    NORMAL, EURO_TABLE
}
