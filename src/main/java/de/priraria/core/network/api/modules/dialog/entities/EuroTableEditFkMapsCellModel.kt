/*
 * Holds a single nullable MapsModel cell with no default, so callers must pass a value, even if it
 * is null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class EuroTableEditFkMapsCellModel(
    val cellModel: MapsModel?,
)
