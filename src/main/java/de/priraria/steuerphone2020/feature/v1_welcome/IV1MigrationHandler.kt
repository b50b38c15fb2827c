/*
 * Lets a view model check whether old v1 data still needs migrating, and run that migration
 * through the repository with the view model's ticket, calling back when it finishes.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

interface IV1MigrationHandler<in T : BaseViewModel> {
    val v1WelcomeRepository: IV1WelcomeRepository

    /**
     * True only when v1 data exists but no v1 email is stored.
     */
    fun shouldMigrate(): Boolean =
        v1WelcomeRepository.v1DataExists() && v1WelcomeRepository.v1Email.isNullOrEmpty()

    fun migrateDataV1(handler: T) {
        val buhlTicket =
            handler.buhlTicket ?: throw UnsupportedOperationException("User should be logged in by now and have a buhl ticket should be present!")
        handler.launchSafeWithLoading {
            v1WelcomeRepository.migrateData(buhlTicket)
            onV1MigrationFinished()
        } ?: throw UnsupportedOperationException("User should be logged in by now and have a buhl ticket should be present!")
    }

    fun onV1MigrationFinished()
}
