/*
 * Maps integer status codes for single deleted-document items onto named constants through find.
 */
package de.priraria.api.endpoints.dms.types

enum class DeletedDocumentResponseItemStatus(val value: Int) {
    SERVER_VALUE_UNKNOWN(Int.MAX_VALUE),
    FAILED(2),
    AUTHENTICATION_FAILED(7),
    DOCUMENT_NOT_FOUND(8);

    companion object {
        /**
         * Codes with no match, such as 0, return SERVER_VALUE_UNKNOWN.
         */
        fun find(value: Int): DeletedDocumentResponseItemStatus =
            values().firstOrNull { it.value == value } ?: SERVER_VALUE_UNKNOWN
    }
}
