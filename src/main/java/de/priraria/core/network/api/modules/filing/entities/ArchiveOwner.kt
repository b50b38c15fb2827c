/*
 * Gson maps the JSON codes STPFL, PARTNER and BEIDE to these constants.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

/**
 * Represents document owner type
 */
enum class ArchiveOwner {
    @SerializedName("STPFL")
    SELF,

    @SerializedName("PARTNER")
    PARTNER,

    @SerializedName("BEIDE")
    BOTH,
}
