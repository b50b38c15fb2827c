/*
 * Holds a from/to pair as strings, both mutable and nullable.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class Period(
    var from: String? = null,
    var to: String? = null
) {
}
