package de.priraria.steuerphone2020.feature.purchase.model

/**
 * Data Class Eigenschaft Kauf Liste der Seriennummern
 * @property serials List der Eigenschaften [SerialsResult]
 * @see [SerialsResult]
 */
data class SerialInfoValueResult(
    val serials: List<SerialsResult>
)
