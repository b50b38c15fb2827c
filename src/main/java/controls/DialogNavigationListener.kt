package controls

import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/** Told when a control leads to another dialog. */
interface DialogNavigationListener {
    fun navigateTo(targetDialogPath: String, comingFrom: ComingFrom, restoreScrollState: Boolean?)
}
