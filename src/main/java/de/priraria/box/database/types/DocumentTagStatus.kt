package de.priraria.box.database.types

/**
 * Sync state of a document-tag link; the stored value is what the DAO queries compare with.
 */
enum class DocumentTagStatus(val databaseValue: Int) {
    SYNCED(0),
    NEW(1),
    DELETED(2),
    UPDATED(3),
    ;

    companion object {
        fun of(value: Int): DocumentTagStatus = entries.firstOrNull { it.databaseValue == value } ?: SYNCED
    }
}
