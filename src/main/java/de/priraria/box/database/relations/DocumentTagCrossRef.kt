package de.priraria.box.database.relations

import de.priraria.box.database.types.DocumentTagStatus

/**
 * A new cross reference starts as NEW; status stays mutable.
 */
class DocumentTagCrossRef(
    val docId: String,
    val tagId: String,
    var status: DocumentTagStatus = DocumentTagStatus.NEW
)
