/*
 * Holds whether supporting documents are required for the taxpayer and the partner, each with
 * display text; every field is nullable.
 */
package de.priraria.steuerphone.feature.filing.preview.model

data class SupportDocumentsRequiredModel(
    val supportDocumentsRequired: Boolean?,
    val supportDocumentsRequiredForPartner: Boolean?,
    val supportDocumentsRequiredText: String?,
    val supportDocumentsRequiredPartnerText: String?
)
