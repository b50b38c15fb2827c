/*
 * Identifies one plausi by name, context path, type and control name.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class IgnorePlausi(

    val name: String,

    val contextPath: String,

    val type: String,

    val controlName: String
)
