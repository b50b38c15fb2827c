/*
 * Optional text and a focusAfter value, both null by default.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class AvoidNavigation (
    val text : String? = null ,
    val focusAfter: String? = null
)
