/*
 * Result of an ABA call: an overall error code and a nullable list of SendABAResult entries.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

data class ABAResult_V_1_0(
    val abaError: ABAError?,
    val sendABAResultList: List<SendABAResult>?
)
