/*
 * Puts the v1 welcome-screen state, the migration status and the stored v1 data behind one
 * contract; migrateData suspends, so callers run it from a coroutine, and its result is nullable.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import android.content.SharedPreferences

interface IV1WelcomeRepository {
    val sharedPreferences: SharedPreferences
    val shouldShowV1WelcomeScreen: Boolean
    val migrationStatus: Boolean?
    val v1TaxData: List<V1Data>
    val v1Email: String?
    fun v1DataExists(): Boolean
    fun setShouldShowV1WelcomeScreenAgain(userSeeWelcomeScreen: Boolean)
    fun resetV1MigrationStatus()
    fun clearV1Data()
    fun saveV1Email(email: String)
    fun saveV1TaxData(taxYear: Int, taxData: String)
    suspend fun migrateData(buhlTicket: String): Boolean?
}
