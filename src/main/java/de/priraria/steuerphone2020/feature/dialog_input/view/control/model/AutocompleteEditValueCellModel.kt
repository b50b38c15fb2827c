package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * Either field may be null.
 */
data class AutocompleteEditValueCellModel(
    //Ein oder mehrere Werte, die nicht zum anzeigen gedacht sind. Dazu gibt es das text -Feld
    val value: Any?,
    //Text, der angezeigt werden soll
    val text: String?
)
