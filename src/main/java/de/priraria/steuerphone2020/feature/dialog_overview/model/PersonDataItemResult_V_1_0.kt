/*
 * Immutable person record holding nullable strings for type, names, dateOfBirth, steuerID and
 * geteMail.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class PersonDataItemResult_V_1_0(
    val type: String?,
    val firstName: String?,
    val name: String?,
    val dateOfBirth: String?,
    val steuerID: String?,
    val geteMail: String?)
