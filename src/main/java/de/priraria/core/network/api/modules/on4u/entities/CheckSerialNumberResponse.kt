/*
 * Gson-parsed result of a serial number check; each property is read from the JSON key of its own
 * name, except serialNumber, which is read from serial.
 */
package de.priraria.core.network.api.modules.on4u.entities

import com.google.gson.annotations.SerializedName

import de.priraria.core.network.api.ResultStatus

data class CheckSerialNumberResponse(
    val result: ResultStatus,
    val errorCode: Int,
    val errorText: String,
    val shopURL: String,
    val customerNumber: String,
    val mockUp: Boolean,
    @SerializedName("serial")
    val serialNumber: String,
    val avv: ResultStatus,
)
