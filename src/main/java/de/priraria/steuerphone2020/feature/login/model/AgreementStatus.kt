/*
 * Links an agreement document type to the user's consent status and a text; any field may be null.
 */
package de.priraria.steuerphone2020.feature.login.model

data class AgreementStatus(
    val docType: AgreementDocumentType?,
    val status: CustomerAgreementStatus?,
    val text: String?
)
