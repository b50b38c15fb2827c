/*
 * Holds a duration as optional display text and an optional integer value.
 */
package de.priraria.feature.maps.model

data class Duration(
    var text: String? = null,
    var value: Int? = null
)
