package de.priraria.box.database.types

/**
 * Entries carry no explicit value, so reordering or renaming them changes their ordinal or name.
 */
enum class DocumentUploadErrorResponseMessage {
    GENERIC, // generic error
    INFECTED, // virus infected
    USER_DISK_SPACE, // user disk space shortage
    FILE_TOO_BIG, // file is bigger than maximum file size
    UNKNOWN_FILE_TYPE, // unknown file type
    CORRUPTED_FILE, // file is unreadable, corrupted or empty size
    USER_BLOCKED, //user is blocked for some reason
    UPLOAD_FAILED, // upload failed. All errors, that are not temporary  (e.g. file unavailable)
    ENCRYPTED_FILE // file is encrypted
}
