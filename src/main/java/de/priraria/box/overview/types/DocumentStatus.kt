package de.priraria.box.overview.types

/**
 * indicates a documents state
 */
enum class DocumentStatus {
    /**
     * Declaration order sets each constant's ordinal and compareTo ordering.
     */
    ERROR, QUEUE, UPLOADING, ANALYSING, CONTENT, UPDATED, SKELETON
}
