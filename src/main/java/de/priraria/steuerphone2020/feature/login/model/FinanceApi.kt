/*
 * Holds one nullable ResultState for each of the two finance API fields.
 */
package de.priraria.steuerphone2020.feature.login.model

data class FinanceApi(
    val cooperation: ResultState?,
    val finanzblick: ResultState?
)
