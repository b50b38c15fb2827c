/*
 * Maps webhook message kinds to the integer codes 0 through 6 that identify them.
 */
package de.priraria.api.endpoints.dms.types.internal

public enum class DocumentWebhookResponseMessageType(public val type: Int) {
    BatchAnalysis(0),
    RealtimeAnalysisWithUpload(1),
    CreateUpdateDocument(2),
    RealtimeAnalysisWithoutUpload(3),
    DeletedDocument(4),
    AttachFileToDocument(5),
    UpdateMetadata(6);

    public companion object {
        /**
         * Searches all constants one by one and returns null for a code with no match, such as 7
         * or -1.
         */
        public fun valueOf(value: Int): DocumentWebhookResponseMessageType? = values().find { it.type == value }
    }
}
