/*
 * Holds a non-null count of new records and their data string.
 */
package de.priraria.core.network.api.modules.vast.entities

data class VaStNewRecordsResponse(
    val newRecords: Int, val newRecordData: String
)
