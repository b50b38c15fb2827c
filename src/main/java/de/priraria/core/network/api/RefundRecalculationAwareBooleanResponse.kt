/*
 * Reads a result flag and an optional, private forceCalculateTaxValue field from JSON.
 */
package de.priraria.core.network.api

import com.google.gson.annotations.SerializedName

data class RefundRecalculationAwareBooleanResponse(
    @SerializedName("result")
    val result: Boolean,
    @SerializedName("forceCalculateTaxValue")
    private val forceCalculateTaxValue: Boolean? = null
) {
    /**
     * True unless the field is explicitly false: both null and true give true.
     */
    val shouldForceCalculateTaxValue: Boolean
        get() = false != forceCalculateTaxValue
}
