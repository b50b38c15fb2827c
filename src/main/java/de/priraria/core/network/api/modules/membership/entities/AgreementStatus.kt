package de.priraria.core.network.api.modules.membership.entities

/**
 * a model to handle agreement states
 */
data class AgreementStatus(
    val docType: AgreementDocumentType?,
    val status: CustomerAgreementStatus?
)
