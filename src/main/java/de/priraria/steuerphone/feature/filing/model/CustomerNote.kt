/*
 * Holds an optional icon, title and text for a note, each defaulting to null.
 */
package de.priraria.steuerphone.feature.filing.model

data class CustomerNote(
    val icon: String? = null,
    val title: String? = null,
    val text: String? = null,
)
