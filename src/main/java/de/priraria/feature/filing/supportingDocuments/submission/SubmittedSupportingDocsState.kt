package de.priraria.feature.filing.supportingDocuments.submission

import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReference

/** The supporting documents handed in: loading, or the [documents] the server holds. */
sealed class SubmittedSupportingDocsState {
    object Loading : SubmittedSupportingDocsState()

    data class Content(val documents: List<SupportingDocumentReference>) : SubmittedSupportingDocsState()
}
