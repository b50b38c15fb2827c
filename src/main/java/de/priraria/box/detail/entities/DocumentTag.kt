/*
 * Links a tag id and label to an optional document id, unassigned unless stated.
 */
package de.priraria.box.detail.entities

data class DocumentTag(
    val docId: String?,
    val tagId: String,
    val label: String,
    val assignedToDoc: Boolean = false
)
