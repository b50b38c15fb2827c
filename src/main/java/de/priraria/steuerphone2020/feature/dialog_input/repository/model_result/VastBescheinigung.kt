/*
 * Groups a VastBeleg list with Name, Geburtsdatum and SteuerID strings.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VastBescheinigung(
    val Belege: List<VastBeleg>,
    val Geburtsdatum: String,
    val Name: String,
    val SteuerID: String
)
