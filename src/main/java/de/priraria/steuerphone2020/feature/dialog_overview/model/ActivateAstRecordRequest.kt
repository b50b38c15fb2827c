package de.priraria.steuerphone2020.feature.dialog_overview.model

/**
 * @param unlockKey AST open code from TaxCard (Steuer-Karte)
 * @param steuerID Steuer-ID
 */
data class ActivateAstRecordRequest(
    val steuerID: String,
    val unlockKey: String
)
