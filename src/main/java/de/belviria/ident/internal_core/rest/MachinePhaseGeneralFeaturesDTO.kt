/*
 * Carries an optional MrzDTO under the JSON key "mrz", with a Moshi adapter generated for it.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MachinePhaseGeneralFeaturesDTO(
    @Json(name = "mrz") val mrz: MrzDTO?
)
