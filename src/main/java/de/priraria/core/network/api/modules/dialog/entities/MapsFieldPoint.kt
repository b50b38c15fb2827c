package de.priraria.core.network.api.modules.dialog.entities

/**
 * The backticks let the JSON key var, a Kotlin keyword, be a property name.
 */
data class MapsFieldPoint(
    /**
     * Should the item be saved into the appropriate property?
     */
    val save: Boolean? = null,
    /**
     * name for the field
     */
    val `var`: String? = null,
    /**
     * Only save if this condition is met
     */
    val savecondition: Condition? = null
)
