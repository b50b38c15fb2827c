/*
 * Nullable status-query result with a status, error codes and texts, a user message, and info
 * objects.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import com.google.gson.annotations.SerializedName

data class AstStatusResult_V_1_0(
    val status: AstStatus?,
    val statusText: String?,
    val errorCode: Int?,
    val errorCodeText: String?,
    val errorText: String?,
    val userMessage: String?,
    val astStatusInfoObject: AstStatusInfoObjectResult?,
    val astStatusInfoList: List<AstStatusInfoObjectResult>?
) {
    /**
     * Gson reads and writes these constants as the strings "0", "1" and "2" instead of their
     * names.
     */
    enum class AstStatus {
        @SerializedName("0")
        ERROR,

        @SerializedName("1")
        SUCCESS,

        @SerializedName("2")
        PENDING
    }
}
