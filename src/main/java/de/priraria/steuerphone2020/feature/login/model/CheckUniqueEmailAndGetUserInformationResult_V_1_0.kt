/*
 * Combines the unique-email check with the user information looked up by email; either part may be
 * null.
 */
package de.priraria.steuerphone2020.feature.login.model

data class CheckUniqueEmailAndGetUserInformationResult_V_1_0(
    val checkMembershipUniqueEmailResult: CheckMembershipUniqueEmailResult?,
    val userInformationByEmailResult: UserInformationByEmailResult?
)
