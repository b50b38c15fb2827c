/*
 * Holds the case and module data read from one JSON object, with each property bound through @Json
 * to the key of the same name. Moshi handles it through ProcessDescriptionModuleDTOJsonAdapter,
 * which fails on a null or missing value for a non-nullable property and leaves a nullable
 * property null when its key is absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ProcessDescriptionModuleDTO(
    @Json(name = "caseId") val caseId: String,
    @Json(name = "bcId") val bcId: String,
    @Json(name = "bcName") val bcName: String,
    @Json(name = "clientId") val clientId: String?,
    @Json(name = "principalDisplayName") val principalDisplayName: String,
    @Json(name = "legalEntity") val legalEntity: String,
    @Json(name = "postidentType") var postidentType: PostidentTypeDTO,
    @Json(name = "modules") val modules: IdentMethodModuleDTO,
    @Json(name = "callcenterCategory") val callcenterCategory: String?,
    @Json(name = "caseStatus") val caseStatus: CaseStatusDTO?,
    @Json(name = "toMethodSelection") val toMethodSelection: InteractionDTO?,
    @Json(name = "uploadDate") val uploadDate: String?,
    @Json(name = "identificationGroups") val identificationGroups: List<IdentificationGroupDTO>?,
)
