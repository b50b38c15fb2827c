package de.priraria.box.overview.types

/**
 * A finer state of a document in the overview, beside its DocumentStatus.
 */
enum class DocumentSubStatus {
    Unknown,
}
