/*
 * Declares the contract for checking dialog navigation against the server for a given year, and
 * for saving whether a popup should be ignored.
 */
package de.priraria.steuerphone2020.global.model

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationDirection
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0

interface ICheckDialogRepository {

    /**
     * Every argument after serverYear defaults to null, and the declared result is nullable, so
     * callers must handle a null return.
     */
    suspend fun checkDialog(
        serverYear: Int,
        currentDialogPath: String? = null,
        targetDialogPath: String? = null,
        buttonId: String? = null,
        interviewMode: Boolean? = null,
        navigationDirection: String? = null
    ): CheckDialogResult_V_1_0?

    suspend fun allowedToClick(
        serverYear :Int,
        errorDialogPath: String?,
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection?,
        userAnswer: String?,
        buttonId: String?): CheckDialogResult_V_1_0

    fun storeIgnoreDUEPopup(isIgnored: Boolean)

    fun getIgnoreDUEPopup(): Boolean
}
