package dialoginput

import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel

/**
 * A page for the form's list: shown whole (a new page), or patched where the backend changed it (a partial update,
 * after a value was saved).
 */
data class DialogUpdate(
    val model: DialogInputModel,
    val isPartialUpdate: Boolean = false,
    val restoreScrollState: Boolean = false,
    val scrollPosition: Int = 0,
    val scrollToFocus: Boolean = false,
    val forceFullUpdate: Boolean? = null,
    val isTableViewRow: Boolean? = null,
    val isEuroTableRow: Boolean = false,
    val isOverview: Boolean = false,
)
