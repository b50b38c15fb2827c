/*
 * Names the document kinds that an AgreementStatus entry pairs with its status.
 */
package de.priraria.core.network.api.modules.membership.entities

enum class AgreementDocumentType {
    DATENSCHUTZ,
    GOOGLE_MAPS,
    NO_TRACKING,
    UNKNOWN,
    AVV
}
