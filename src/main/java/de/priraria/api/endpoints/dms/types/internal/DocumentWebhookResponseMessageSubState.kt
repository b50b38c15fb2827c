/*
 * Lists the substates that refine a webhook message state, each carrying its wire text.
 */
package de.priraria.api.endpoints.dms.types.internal

public enum class DocumentWebhookResponseMessageSubState(public val substate: String) {
    Duplicate("Duplicate"),
    FileMimeTypeNotConsistent("FileMimeTypeNotConsistent"),
    DocumentIsEncrypted("DocumentIsEncrypted"),
}
