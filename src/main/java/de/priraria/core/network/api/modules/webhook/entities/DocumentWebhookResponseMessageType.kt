/*
 * Maps the numeric WebHookType codes 0 to 6 onto named webhook kinds.
 */
package de.priraria.core.network.api.modules.webhook.entities

enum class DocumentWebhookResponseMessageType (val type: Int) {
    BatchAnalysis(type = 0),
    RealtimeAnalysisWithUpload(type = 1),// Analysis and upload
    CreateUpdateDocument(type = 2),
    RealtimeAnalysisWithoutUpload(type = 3), // analysis only without upload
    DeletedDocument(type = 4),
    AttachFileToDocument(type = 5),
    UpdateMetadata(type = 6);

    companion object {
        /**
         * Scans every constant for a matching code and returns null if none matches, so 7 gives
         * null; the Int overload leaves valueOf(String) intact.
         */
        fun valueOf(value: Int): DocumentWebhookResponseMessageType? {
            for (type in values()) {
                if (type.type == value) {
                    return type
                }
            }
            return null
        }
    }
}
