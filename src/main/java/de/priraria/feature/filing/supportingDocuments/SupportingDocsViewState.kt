package de.priraria.feature.filing.supportingDocuments

/** The supporting documents screen: its start, the choice of the box's documents, their confirmation and sending. */
sealed interface SupportingDocsViewState {

    data object Loading : SupportingDocsViewState

    /** The assistant could not start: nothing to hand documents in for, no identification, or another error. */
    sealed interface StartAssistantFailure : SupportingDocsViewState {
        data object Empty : StartAssistantFailure
        data class VerificationError(val error: Throwable) : StartAssistantFailure
        data object GeneralError : StartAssistantFailure
    }

    sealed interface Content : SupportingDocsViewState {
        /** The box's recent documents not handed in yet (server ids), those chosen, and the label a chosen one carries. */
        data class Selection(
            val documents: List<String>,
            val selectedDocuments: List<String>,
            val selectedLabel: String,
        ) : Content

        /** The chosen documents before and while they are sent; [submitted] once the server took them, [failed] if it did not. */
        data class Confirmation(
            val documents: List<String>,
            val submitting: Boolean = false,
            val submitted: Boolean = false,
            val failed: Boolean = false,
        ) : Content
    }
}
