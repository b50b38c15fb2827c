/*
 * Enumerates selectable table views in two groups, the ETF constants and the ETT constants, and
 * each group has its own NONE entry.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class SelectedTableView {
    ETF_NONE,
    ETF_NODATE,
    ETF_DATE,
    ETF_MONTH,
    ETF_QUARTAL,
    ETF_ZEITRAUM,
    ETF_MULTIPLIKATOR,
    ETT_FK_NONE,
    ETT_ANZAHL_FAHRTEN,
    ETT_ANZAHL_FAHRTEN_MIT_FAHRTZIEL,
    ETT_GEFAHRENE_KM,
    ETT_GEFAHRENE_KM_MIT_FAHRTZIEL
}
