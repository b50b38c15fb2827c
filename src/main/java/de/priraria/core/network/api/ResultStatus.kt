/*
 * Lists four result states; Gson maps each one to and from an uppercase JSON string of the same
 * name.
 */
package de.priraria.core.network.api

import com.google.gson.annotations.SerializedName

enum class ResultStatus {
    @SerializedName("TRUE")
    TRUE,
    @SerializedName("FALSE")
    FALSE,
    @SerializedName("UNKNOWN")
    UNKNOWN,
    @SerializedName("ERROR")
    ERROR
}
