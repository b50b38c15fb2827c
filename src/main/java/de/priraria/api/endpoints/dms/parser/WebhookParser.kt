/*
 * Turns a parsed document webhook payload into a WebhookModel by folding its messages into sets of
 * updated, deleted and duplicate document ids plus a per-document error map.
 * processWebhookMessages walks the messages in order and sorts each by its state and webhook type.
 * States outside the success and ignored groups go to getErrorState, which maps state and
 * sub-state to a DocumentWebhookErrorState. hasState is the shared sub-state membership test.
 */
package de.priraria.api.endpoints.dms.parser

import de.priraria.api.endpoints.dms.entities.WebhookModel
import de.priraria.api.endpoints.dms.entities.internal.DocumentWebhookResponse
import de.priraria.api.endpoints.dms.entities.internal.DocumentWebhookResponseMessageContent
import de.priraria.api.endpoints.dms.types.DocumentWebhookErrorState
import de.priraria.api.endpoints.dms.types.internal.DocumentWebhookResponseMessageState
import de.priraria.api.endpoints.dms.types.internal.DocumentWebhookResponseMessageSubState
import de.priraria.api.endpoints.dms.types.internal.DocumentWebhookResponseMessageType

/**
 * A null content or a state with no matching branch yields GENERIC; sub-states only refine
 * CreateDocumentFailed and FileMimeTypeNotSupported.
 */
private fun getErrorState(messageContent: DocumentWebhookResponseMessageContent?): DocumentWebhookErrorState =
    when (messageContent?.state) {
        DocumentWebhookResponseMessageState.CreateDocumentFailed -> when {
            hasState(messageContent.subState, DocumentWebhookResponseMessageSubState.DocumentIsEncrypted) ->
                DocumentWebhookErrorState.ENCRYPTED_FILE

            else -> DocumentWebhookErrorState.UPLOAD_FAILED
        }

        DocumentWebhookResponseMessageState.FileMimeTypeNotSupported -> when {
            hasState(messageContent.subState, DocumentWebhookResponseMessageSubState.FileMimeTypeNotConsistent) ->
                DocumentWebhookErrorState.CORRUPTED_FILE

            else -> DocumentWebhookErrorState.UNKNOWN_FILE_TYPE
        }

        DocumentWebhookResponseMessageState.FileMimeTypeNotConsistent ->
            DocumentWebhookErrorState.CORRUPTED_FILE

        DocumentWebhookResponseMessageState.DocumentInfected,
        DocumentWebhookResponseMessageState.DocumentIsOnBlacklist ->
            DocumentWebhookErrorState.INFECTED

        else -> DocumentWebhookErrorState.GENERIC
    }

/**
 * True only when the sub-state list is non-null and holds the enum's substate string; a null list
 * counts as absent.
 */
private fun hasState(
    subStates: List<String>?,
    state: DocumentWebhookResponseMessageSubState
): Boolean = subStates?.contains(state.substate) == true

fun DocumentWebhookResponse.processWebhookMessages(): WebhookModel {
    val updatedDocIds = mutableSetOf<String>()
    val deletedDocIds = mutableSetOf<String>()
    val duplicateDocIds = mutableSetOf<String>()
    val errorStates = mutableMapOf<String, DocumentWebhookErrorState>()

    // Ends up as the user id of the last message that passed the null checks, whatever its state.
    var lastUserGlobalId: String? = null

    messages?.forEach { messageJson ->
        val messageContent = messageJson.contentJson ?: return@forEach
        // Messages lacking content, a document id or a user id are skipped and leave
        // lastUserGlobalId unchanged.
        val docId = messageContent.docId ?: return@forEach
        val userGlobalId = messageContent.userGlobalId ?: return@forEach

        when (messageContent.state) {
            DocumentWebhookResponseMessageState.Succeeded,
            DocumentWebhookResponseMessageState.NotOcrReady,
            DocumentWebhookResponseMessageState.DocumentUploadSucceeded,
            DocumentWebhookResponseMessageState.CompressionMaxSizeExceeded ->
                when (messageContent.webHookType) {
                    // For batch analysis only Succeeded marks the document updated; the other
                    // three success-group states record nothing.
                    DocumentWebhookResponseMessageType.BatchAnalysis.type ->
                        if (messageContent.state == DocumentWebhookResponseMessageState.Succeeded) {
                            updatedDocIds.add(docId)
                        }

                    // A duplicate upload lands in both the updated and the duplicate sets.
                    DocumentWebhookResponseMessageType.CreateUpdateDocument.type -> {
                        updatedDocIds.add(docId)

                        when {
                            hasState(
                                messageContent.subState,
                                DocumentWebhookResponseMessageSubState.Duplicate
                            ) -> duplicateDocIds.add(docId)
                        }
                    }

                    DocumentWebhookResponseMessageType.DeletedDocument.type ->
                        deletedDocIds.add(docId)

                    // An unrecognised webhook type matches no branch and records nothing.
                    DocumentWebhookResponseMessageType.UpdateMetadata.type ->
                        updatedDocIds.add(docId)
                }

            // These states count as neither success nor error and record nothing; every other
            // state stores an error, and a later error for the same docId overwrites the earlier
            // one.
            DocumentWebhookResponseMessageState.ColoredDocumentAlreadyExist,
            DocumentWebhookResponseMessageState.DesTimeout,
            DocumentWebhookResponseMessageState.DesAnalyseError -> {}

            else -> errorStates[docId] = getErrorState(messageContent)
        }

        lastUserGlobalId = userGlobalId
    }

    // The sets collapse repeated ids; latestReceiveDate is passed through from the response.
    return WebhookModel(
        latestReceiveDate,
        lastUserGlobalId,
        updatedDocIds,
        deletedDocIds,
        duplicateDocIds,
        errorStates
    )
}
