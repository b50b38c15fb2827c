/*
 * Holds a nullable navigation mode and a nullable sample-session flag.
 */
package de.priraria.steuerphone2020.global.network.model

data class StartTempTaxDeclarationResult_V_2_0(
    val taxServiceNavigationMode: TaxServiceNavigationMode?,
    val sampleSession: Boolean?,
)
