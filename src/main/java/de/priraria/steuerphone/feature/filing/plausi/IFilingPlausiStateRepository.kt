package de.priraria.steuerphone.feature.filing.plausi

import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType

interface IFilingPlausiStateRepository {
    /**
     * Never returns null; an absent stored value is passed to FilingPlausiType.of as null.
     */
    fun loadState(): FilingPlausiType
    fun saveState(type: FilingPlausiType?)
}
