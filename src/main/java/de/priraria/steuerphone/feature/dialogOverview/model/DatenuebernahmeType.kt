/*
 * Two data-transfer variants; the second also covers retrieving receipts.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

enum class DatenuebernahmeType { Datenuebernahme, Datenuebernahme_und_Belegabruf }
