package de.priraria.box.data.models

/**
 * Whether the document sync is still running.
 */
enum class DocumentSyncResult {
    Running,
    Idle,
}
