/*
 * Holds a nullable list of person data results for a session status.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class VastSessionStatusResult_V_1_0(
    val personDataList: List<PersonDataResult_V_1_0>?
)
