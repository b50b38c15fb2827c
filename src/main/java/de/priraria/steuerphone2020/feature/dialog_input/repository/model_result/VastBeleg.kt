/*
 * Holds six non-null string fields describing one VastBeleg, listed under
 * VastBescheinigung.Belege.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VastBeleg(
    val Abholzeitpunkt: String,
    val Bezeichnung: String,
    val Pfad: String,
    val Status: String,
    val Text: String,
    val Transferticket: String
)
