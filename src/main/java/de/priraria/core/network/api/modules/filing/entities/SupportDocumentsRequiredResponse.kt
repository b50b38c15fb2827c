package de.priraria.core.network.api.modules.filing.entities

/**
 * Response data telling whether support documents are required.
 *
 * @property stpfl true if at least one support document is required for the registered user, otherwise false.
 * @property partner true if at least one support document is required for the partner, if any, otherwise false.
 * @property pflichtbelegeStpfl Required support documents for the registered user, if any, otherwise null or empty.
 * @property pflichtbelegePartner Required support documents for the partner, if any, otherwise null or empty.
 */
data class SupportDocumentsRequiredResponse(
    val stpfl: Boolean?,
    val partner: Boolean?,
    val pflichtbelegeStpfl: String?,
    val pflichtbelegePartner: String?
)
