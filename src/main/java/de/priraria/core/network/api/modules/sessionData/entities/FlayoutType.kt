/*
 * Groups a title, text, image and buttons; only buttons has no default, so it must be passed.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class FlayoutType(
    val title: String? = null,
    val text: String? = null,
    val image: String? = null,
    val buttons: ButtonData?)
