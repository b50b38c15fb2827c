package de.priraria.box.data.types

/**
 * What a sync sends to the server.
 */
enum class UploadSetting {
    ALL_DOCUMENTS_AND_METADATA,
}
