/*
 * Wraps the list Gson reads from the JSON key "ProfiChecks"; it stays null when the key is absent.
 */
package de.priraria.core.network.api.modules.profiCheck.entities

import com.google.gson.annotations.SerializedName

data class GetAllProfichecksByCustomerResponse(
    @SerializedName("ProfiChecks") val profiChecks: List<ProfiCheck>?
)
