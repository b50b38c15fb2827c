/*
 * Optional list of DueHinweis items plus nullable collapsed and hidden flags, all defaulting to
 * null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DueHinweise(
    val collapsed: Boolean? = null,
    val hidden: Boolean? = null,
    val items: List<DueHinweis>? = null,
)
