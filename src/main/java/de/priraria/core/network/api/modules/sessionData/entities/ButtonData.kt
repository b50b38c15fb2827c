/*
 * Holds an optional list of ButtonType entries, which is null when none is given.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class ButtonData(val button: List<ButtonType>? = null)
