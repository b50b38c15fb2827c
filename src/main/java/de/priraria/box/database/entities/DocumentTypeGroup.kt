package de.priraria.box.database.entities

/**
 * excludedApps defaults to empty, but documentTypes must always be passed.
 */
data class DocumentTypeGroup(
    val id: Long,
    val name: String,
    val label: String,
    val selectable: Boolean,
    val isDefault: Boolean,
    val excludedApps: List<String> = listOf(),
    val documentTypes: List<String>,
)
