/*
 * Carries a nullable result record: status, error code and text, shop URL, customer number, mock
 * flag, serial and avv.
 */
package de.priraria.steuerphone2020.feature.login.model

data class On4uResult (
    val result: ResultStatus?,
    val errorCode: Int?,
    val errorText: String?,
    val shopURL: String?,
    val customerNumber: String?,
    val isMockUp: Boolean?,
    val serial: String?,
    val avv: String?
)
