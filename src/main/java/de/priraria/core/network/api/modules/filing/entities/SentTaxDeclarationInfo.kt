package de.priraria.core.network.api.modules.filing.entities

/**
 * Info about whether a tax return was sent electronically or not.
 *
 * @property SENT the declaration has been sent successfully.
 * @property PENDING the declaration is being sent.
 * @property NONE no information about the send process available
 */
enum class SentTaxDeclarationInfo {
    /**
     * If read from JSON by name, renaming a constant breaks matching.
     */
    SENT,
    PENDING,
    NONE
}
