/*
 * Describes one button by title, icon, type, command and texts; every field is nullable and
 * defaults to null.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class ButtonType(
    val title: String? = null,
    val icon: IconType? = null,
    val type: String? = null,
    val command: String? = null,
    val description: String? = null,
    val hint: String? = null,
    val note: String? = null,
    val primary: Boolean? = null)
