/*
 * Holds three nullable strings that name a database, a dialog and a dialog title.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Destinations(
        val db: String?,
        val dlg: String?,
        val dialogTitle: String?
)
