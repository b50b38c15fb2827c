/*
 * Pairs a nullable Int typ with a nullable String typValue, both defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class VehicleTyp(
        val typ: Int? = null,
        val typValue: String? = null
)
