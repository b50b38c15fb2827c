/*
 * Pairs a Boolean with a String for each of stpfl and partner, all nullable.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

data class SupportDocumentsRequiredResult_V_1_0(
    val stpfl: Boolean?,
    val partner: Boolean?,
    val pflichtbelegeStpfl: String?,
    val pflichtbelegePartner: String?
)
