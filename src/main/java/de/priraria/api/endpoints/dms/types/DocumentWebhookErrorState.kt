/*
 * Named error states for document webhooks, with no attached values.
 */
package de.priraria.api.endpoints.dms.types

enum class DocumentWebhookErrorState {
    GENERIC,
    INFECTED,
    FILE_TOO_BIG,
    UNKNOWN_FILE_TYPE,
    CORRUPTED_FILE,
    UPLOAD_FAILED,
    ENCRYPTED_FILE
}
