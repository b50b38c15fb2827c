/*
 * Stores one document type group per row in the Room table document_type_group.
 */
package de.priraria.box.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Ids are caller-assigned; excludedApps defaults to an empty list.
 */
@Entity(tableName = "document_type_group")
data class DocumentTypeGroup(
    @PrimaryKey
    val id: Long,
    val name: String,
    val label: String,
    val selectable: Boolean,
    val isDefault: Boolean,
    val excludedApps: List<String> = listOf(),
    val documentTypes: List<String>,
)
