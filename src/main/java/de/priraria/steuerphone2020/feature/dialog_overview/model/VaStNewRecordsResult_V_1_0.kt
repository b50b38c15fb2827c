/*
 * Pairs a non-null count of new records with their data string.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class VaStNewRecordsResult_V_1_0(val newRecords: Int, val newRecordData: String)
