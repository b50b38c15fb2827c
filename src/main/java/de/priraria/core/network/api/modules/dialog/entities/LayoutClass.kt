/*
 * Carries one required flag marking single selection.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class LayoutClass(

    val singleSelection: Boolean
)
