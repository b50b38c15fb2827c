/*
 * Holds optional assigned and toggled flags and required data paths; only assigned can change
 * after construction.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class SteuerBoxItemSPProperties(
    var assigned: Boolean? = null,
    val toggled: Boolean? = null,
    val dataPaths: List<String>
)
