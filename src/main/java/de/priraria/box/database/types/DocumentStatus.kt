package de.priraria.box.database.types

/**
 * databaseValue runs 0 to 7 without gaps; a new entry needs an unused number.
 */
enum class DocumentStatus(val databaseValue: Int) {
    /** Nachricht für den Nutzer */
    MESSAGE(0),
    /** Neues Dokument */
    IN_QUEUE(1),
    /** Upload zum Server */
    UPLOADING(2),
    /** Dokument beim Server in Bearbeitung */
    READING_CONTENTS(3),
    /** Dokumentverarbeitung abgeschlossen */
    READING_DONE(4),
    /** Neue Dokumente ohne Metadaten */
    NO_METADATA(5),
    IN_QUEUE_REALTIME(6),
    IN_QUEUE_UPLOAD(7)
}
