/*
 * Both values must be passed to the constructor because neither has a default, and only the icon
 * may be null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class StateInfo(
    val icon: String?,
    val text: String,
)
