/*
 * Joins firstName and name with one space; a null part appears as the text null.
 */
@file:JvmName("VastSessionStatusResult_V_1_0Kt")

package de.priraria.steuerphone2020.feature.dialog_overview.model

fun AstStatusInfoResult_V_1_0.getFullName(): String = "${this.firstName} ${this.name}"
