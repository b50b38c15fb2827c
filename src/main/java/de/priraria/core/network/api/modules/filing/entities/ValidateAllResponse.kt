/*
 * Carries a required list of GlobalValidationResult entries; forceCalculateTaxValue and
 * validationResultOverviewInfo are optional and default to null when absent.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class ValidateAllResponse(val validationResults: List<GlobalValidationResult>, val forceCalculateTaxValue: Boolean? = null,
                               @SerializedName("validationResultOverviewInfo")
                               val validationResultOverviewInfo: ValidationInfo? = null)
