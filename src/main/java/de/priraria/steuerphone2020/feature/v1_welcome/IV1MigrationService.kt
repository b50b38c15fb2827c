/*
 * Sends stored v1 tax data under a ticket and reports success.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

interface IV1MigrationService {
    fun migrateData(buhlTicket: String, taxData: List<V1Data>): Boolean
}
