/*
 * Wraps a status reply: a status code, error details, and one info record or a list of them, all
 * nullable.
 */
package de.priraria.core.network.api.modules.ast.entities

import com.google.gson.annotations.SerializedName

data class AstStatusResult(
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
     * Codes "0", "1" and "2" map here; any other code leaves status null.
     */
    enum class AstStatus {
        @SerializedName("0") ERROR,
        @SerializedName("1") SUCCESS,
        @SerializedName("2") PENDING
    }
}
