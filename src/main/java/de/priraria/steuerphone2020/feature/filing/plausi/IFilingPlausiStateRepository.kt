/*
 * Persists and restores one optional plausibility TYPE between sessions.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

interface IFilingPlausiStateRepository {
    fun saveState(type: FilingPlausiModel.TYPE?)
    fun loadState(): FilingPlausiModel.TYPE?
}
