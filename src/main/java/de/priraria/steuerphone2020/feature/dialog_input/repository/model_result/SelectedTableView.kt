package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Two groups share this enum: the ETF_ entries choose how a period is entered, and the ETT_
 * entries each have their own ETT_FK_NONE.
 */
enum class SelectedTableView {
    ETF_NONE,
    ETF_NODATE,         // es soll angegeben werden: dauerhaft; Monatsintervall/Anteil
    ETF_DATE,           // es soll ein einmaliges Datum angegeben werden
    ETF_MONTH,          // es soll ein Monat als einmaliges Periode angegeben werden
    ETF_QUARTAL,        // es soll ein Quartal als einmaliges Periode angegeben werden
    ETF_ZEITRAUM,       // es sollen ein Start- und mit Enddatum angegeben werden
    ETF_MULTIPLIKATOR,  // es soll eine Nummer als Multiplikator angegeben werden
    ETT_FK_NONE,
    ETT_ANZAHL_FAHRTEN,
    ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL,
    ETT_GEFAHRENE_KM,
    ETT_GEFAHRENE_KM_MIT_FAHRTZIEL
}
