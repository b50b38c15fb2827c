/*
 * Implements ICheckDialogRepository by handing dialog checks straight to the injected dialog
 * service and keeping one boolean flag in shared preferences. Both suspend calls return the
 * service result unchanged. getIgnoreDUEPopup reads whatever storeIgnoreDUEPopup last wrote, or
 * false before any write.
 */
package de.priraria.steuerphone2020.global.model

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationDirection
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

class CheckDialogRepository(private val dialogService: DialogService_V_1_0, private val commonSharedPreferences: ICommonSharedPreferences): ICheckDialogRepository {

    /**
     * Preferences key shared by the store and get methods; renaming it makes earlier stored values
     * read as false.
     */
    private val KEY_IGNORE = "ignore_due"

    override suspend fun checkDialog(
        serverYear: Int,
        currentDialogPath: String?,
        targetDialogPath: String?,
        buttonId: String?,
        interviewMode: Boolean?,
        navigationDirection: String?
    ): CheckDialogResult_V_1_0 {

        // Arguments pass through unchanged, nulls included.
        return dialogService.checkDialog(
            serverYear,
            currentDialogPath,
            targetDialogPath,
            buttonId,
            interviewMode,
            navigationDirection
        )
    }

    override suspend fun allowedToClick(
        serverYear: Int,
        errorDialogPath: String?,
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection?,
        userAnswer: String?,
        buttonId: String?
    ): CheckDialogResult_V_1_0 {
        // Null strings become empty before the call, so the service never gets null for these
        // four; navigationDirection stays nullable.
        return dialogService.allowedToClick(
            serverYear, errorDialogPath.orEmpty(), targetDialogPath.orEmpty(), navigationDirection, userAnswer.orEmpty(), buttonId.orEmpty()
        )
    }

    override fun storeIgnoreDUEPopup(isIgnored: Boolean) {
        commonSharedPreferences.storeBoolean(KEY_IGNORE, isIgnored)
    }

    override fun getIgnoreDUEPopup(): Boolean {
        return commonSharedPreferences.getBoolean(KEY_IGNORE, false)
    }

}
