/*
 * Gson model of a shop URL reply: result status, error code and text, shop link, customer number,
 * and a serial read from the JSON key serial.
 */
package de.priraria.core.network.api.modules.on4u.entities

import com.google.gson.annotations.SerializedName

import de.priraria.core.network.api.ResultStatus

data class GetShopUrlResponse(
    val result: ResultStatus,
    val errorCode: Int,
    val errorText: String,
    val shopURL: String,
    val customerNumber: String,
    val mockUp: Boolean,
    @SerializedName("serial") val serialNumber: String,
    val value: String,
    val avv: String
)
