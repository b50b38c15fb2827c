/*
 * Replaces the stored document types with the server's list in one save. The ids are derived from
 * positions, so they stay the same only while the server keeps the same order.
 */
package de.priraria.box.data.services.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.box.data.di.DataComponent
import de.priraria.box.data.services.DocumentTypeService
import de.priraria.box.database.entities.DocumentTypeField
import de.priraria.box.database.entities.DocumentTypeGroup

class DocumentTypeServiceImpl(
    private val dataComponent: DataComponent,
    private val api: BuhlBackendApi,
) : DocumentTypeService {

    /** Stores the server's document type groups with their fields, numbered in the server's order. */
    override suspend fun syncDocumentTypes() {
        val groups = api.getDms().getDocumentTypes()
        var fieldId = 0L
        dataComponent.documentTypeRepository().saveTypes(
            groups.mapIndexed { index, group ->
                DocumentTypeGroup(index.toLong(), group.name, group.label, group.selectable, group.isDefault, group.excludedApps, group.documentTypes)
            },
            groups.flatMapIndexed { index, group ->
                group.fields.map {
                    // Field ids run on across all groups. Groups with two and three fields give
                    // ids 0 and 1 to group 0, and ids 2, 3 and 4 to group 1.
                    DocumentTypeField(fieldId++, index.toLong(), it.key, it.mdmKey, it.type, it.validation, it.min, it.max,
                        it.order, it.level, it.label, it.shortLabel, it.readOnly, it.hidden)
                }
            },
        )
    }
}
