/*
 * Groups a required list of VastBeleg entries with three required String fields.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class VastBescheinigung(
        val Belege: List<VastBeleg>,
        val Geburtsdatum: String,
        val Name: String,
        val SteuerID: String
)
