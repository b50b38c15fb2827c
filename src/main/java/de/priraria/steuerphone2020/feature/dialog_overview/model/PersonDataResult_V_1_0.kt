/*
 * Pairs optional person data with an optional AstStatusInfoResult_V_1_0 object.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class PersonDataResult_V_1_0(
    val personDataItem: PersonDataItemResult_V_1_0?,
    val astStatusInfoObject: AstStatusInfoResult_V_1_0?)
