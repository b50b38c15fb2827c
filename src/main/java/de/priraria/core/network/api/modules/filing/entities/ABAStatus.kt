/*
 * Status of one filing send; every field is nullable, and containsPending checks whether type is
 * PENDING.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class ABAStatus(
    val owner: Owner?,
    val abgegebenAm: String?,
    val abbrechbarBis: String?,
    val abaStatusError: ABAStatusError?,
    val type: ABAStatusEnum?,
    @SerializedName("sendType")
    val sendType: ABASendType?
)
