/*
 * Holds a labeled period whose from, to and label strings are all optional.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class LabeledPeriod(

    val from: String? = null,

    val to: String? = null,

    val label: String? = null

)
