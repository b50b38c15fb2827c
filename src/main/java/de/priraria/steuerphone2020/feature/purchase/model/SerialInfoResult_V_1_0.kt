package de.priraria.steuerphone2020.feature.purchase.model

/**
 * Data Class Eigenschaft Kauf Information
 * Dieser Wert beinhaltet eine Liste als [SerialsResult].
 * @property value die Kauf Eigenschaft [SerialInfoValueResult] Serienliste
 * @see [SerialInfoValueResult]
 */
data class SerialInfoResult_V_1_0(
    val value: SerialInfoValueResult
)
