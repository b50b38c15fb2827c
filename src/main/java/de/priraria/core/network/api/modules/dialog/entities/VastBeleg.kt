/*
 * Holds one VastBeleg as six required String fields, with data-class equality and copy.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class VastBeleg (
        val Abholzeitpunkt: String,
        val Bezeichnung: String,
        val Pfad: String,
        val Status: String,
        val Text: String,
        val Transferticket: String
)
