/*
 * Declares a StateFlow of nullable box storage settings and a suspending call that updates them.
 */
package de.priraria.box.data.services

import de.priraria.box.data.models.BoxStorageSettings
import kotlinx.coroutines.flow.StateFlow

interface BoxStorageSyncService {
    val boxStorageFlow: StateFlow<BoxStorageSettings?>
    suspend fun updateBoxStorageSettings()
}
