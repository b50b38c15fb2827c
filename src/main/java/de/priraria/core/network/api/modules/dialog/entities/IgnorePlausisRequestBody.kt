/*
 * Carries one ignore flag together with the list of plausis it covers.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class IgnorePlausisRequestBody(

    val ignore: Boolean,

    val plausis : List<IgnorePlausi>
)
