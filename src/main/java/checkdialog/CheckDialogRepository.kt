package checkdialog

import javax.inject.Inject
import javax.inject.Singleton

/** Whether the check dialog of the open declaration was opened (a declaration opened anew starts with it closed). */
@Singleton
class CheckDialogRepository @Inject constructor() {
    private var dialogOpened = false

    fun setDialogOpened(opened: Boolean) {
        dialogOpened = opened
    }

    fun isDialogOpened(): Boolean = dialogOpened
}
