package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableInputChangeActionModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds back a euro table's input change while the form's check dialog runs: once the check asks
 * to save the stored value (CheckDialogActionResult.SaveStoredTableValue), the change is handed on
 * through [euroTableChangeAction] and applied.
 */
class EuroTableViewModelImpl : ViewModel() {

    /** The change waiting for the check; null when none waits. */
    var storedValue: EuroTableInputChangeActionModel? = null

    private val changes = MutableSharedFlow<EuroTableInputChangeActionModel>(extraBufferCapacity = 1)
    val euroTableChangeAction: Flow<EuroTableInputChangeActionModel> = changes

    /** Hands the stored change on once; without one nothing happens. */
    fun saveStoredValue() {
        storedValue?.let {
            storedValue = null
            changes.tryEmit(it)
        }
    }
}
