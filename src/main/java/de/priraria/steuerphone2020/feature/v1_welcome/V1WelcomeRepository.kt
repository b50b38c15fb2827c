package de.priraria.steuerphone2020.feature.v1_welcome

import android.content.SharedPreferences
import de.priraria.steuerphone2020.global.util.CommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

/**
 * Save and uses data objects for storing/deletion and retrieving
 * Contains the logic
 */
class V1WelcomeRepository(
    private val v1SharedPreferencesService: IV1SharedPreferencesService,
    private val preferences: ICommonSharedPreferences,
    private val v1MigrationService: IV1MigrationService
) : IV1WelcomeRepository {

    /**
     * Null until migrateData runs or after a reset; holds only the result of the last migration
     * attempt.
     */
    override var migrationStatus: Boolean? = null
        private set


    override val v1TaxData: List<V1Data> get() {
        return v1SharedPreferencesService.v1TaxData
    }

    override fun v1DataExists(): Boolean {
        // Either a stored email or at least one tax year counts as v1 data.
        return v1SharedPreferencesService.v1Email != null || v1SharedPreferencesService.v1TaxData.isNotEmpty()
    }

    override val v1Email: String? get() {
        return v1SharedPreferencesService.v1Email
    }

    override val sharedPreferences: SharedPreferences get() {
        return v1SharedPreferencesService.sharedPref!!
    }

    override fun saveV1Email(email: String) {
        v1SharedPreferencesService.saveV1Email(email)
    }

    override fun saveV1TaxData(taxYear: Int, taxData: String) {
        v1SharedPreferencesService.saveV1TaxData(taxYear, taxData)
    }

    override fun clearV1Data() {
        v1SharedPreferencesService.clearV1Data()
    }

    override fun resetV1MigrationStatus() {
        migrationStatus = null
    }

    /**
     * V1 data is cleared only when the service returns true; false or null keeps it for a later
     * attempt.
     */
    override suspend fun migrateData(buhlTicket: String): Boolean? {
        migrationStatus = v1MigrationService.migrateData(buhlTicket, v1TaxData)
        if (migrationStatus == true) {
            clearV1Data()
        }
        return migrationStatus
    }

    override fun getShouldShowV1WelcomeScreen(): Boolean {
        // Defaults to true, so the welcome screen shows until false is stored.
        return preferences.getBoolean(CommonSharedPreferences.USER_SHOULD_SEE_WELCOME_PAGE, true)
    }

    override fun setShouldShowV1WelcomeScreenAgain(userSeeWelcomeScreen: Boolean) {
        preferences.storeBoolean(CommonSharedPreferences.USER_SHOULD_SEE_WELCOME_PAGE, userSeeWelcomeScreen)
    }

}
