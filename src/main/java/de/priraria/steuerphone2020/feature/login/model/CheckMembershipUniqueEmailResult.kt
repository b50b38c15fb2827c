/*
 * Result of a unique-email membership check, holding a flag, a return code and a number of wait
 * seconds, all nullable.
 */
package de.priraria.steuerphone2020.feature.login.model

data class CheckMembershipUniqueEmailResult(
    val result: Boolean?,
    val membershipReturnCode: String?,
    val waitSeconds: Int?
)
