package de.priraria.steuerphone.feature.filing.plausi

import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType

interface IFilingPlausiStateRepository {
    /**
     * Null when no type is stored (or the stored name matches none): FilingPlausiType.of decides.
     */
    fun loadState(): FilingPlausiType?
    fun saveState(type: FilingPlausiType?)
}
