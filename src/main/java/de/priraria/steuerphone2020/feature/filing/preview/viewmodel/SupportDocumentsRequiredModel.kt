/*
 * Groups four nullable values: two flags saying whether supporting documents are required, for the
 * person and the partner, each with its own text.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

data class SupportDocumentsRequiredModel(
    val supportDocumentsRequired: Boolean?,
    val supportDocumentsRequiredForPartner: Boolean?,
    val supportDocumentsRequiredText: String?,
    val supportDocumentsRequiredPartnerText: String?
)
