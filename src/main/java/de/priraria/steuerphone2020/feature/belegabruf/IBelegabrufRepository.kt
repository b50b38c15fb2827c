/*
 * Declares the suspending call that completes an automatic VaSt step for a given year.
 */
package de.priraria.steuerphone2020.feature.belegabruf

import de.priraria.steuerphone2020.feature.dialog_overview.model.AutomaticVaStResult_V_1_0

interface IBelegabrufRepository {
    suspend fun finishAutomaticVast(year: Int, acceptChanges: Boolean) : AutomaticVaStResult_V_1_0
}
