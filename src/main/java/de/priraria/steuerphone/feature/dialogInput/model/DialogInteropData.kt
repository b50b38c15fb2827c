/*
 * Defines the fixed set of request payloads used by the dialog input feature, each one a data
 * class in a sealed hierarchy, so a consumer can branch on the concrete type with an exhaustive
 * when. The payloads carry plain values and optional lambdas that the receiving side can call
 * back.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.CheckDialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/**
 * Being sealed, every subtype lives in this file, so adding one makes every exhaustive when over
 * DialogInteropData handle it.
 */
sealed class DialogInteropData {
    /**
     * restoreScrollState has no default and must always be passed; redrawDialog is nullable, so
     * null stays distinct from an explicit false.
     */
    data class LoadDialog(
        val targetDialogPath: String,
        val refocusControl: Boolean = false,
        val redrawDialog: Boolean? = null,
        /**
         * Wenn true, wird der bisherige Scroll-State wiederhergestellt.
         */
        val restoreScrollState: Boolean,
        val comingFromTableViewInput: Boolean = false
    ) : DialogInteropData()

    /**
     * buttonId defaults to ID_BTNOK but may be set to null; comingFrom is the only parameter
     * without a default.
     */
    data class CheckDialog(
        val targetDialogPath: String? = null,
        val navigationDirection: DialogNavigationDirection? = null,
        val buttonId: BtnId? = BtnId.ID_BTNOK,
        val restoreScrollState: Boolean? = null,
        val comingFrom: ComingFrom,
        val removeFromNavigation: Boolean? = null,
        val callback: ((CheckDialogResponse) -> Unit)? = null,
    ) : DialogInteropData()

    /**
     * Same fields as CheckDialog, except that the callback is a suspend function and can only be
     * invoked from a coroutine.
     */
    data class CheckDialogOnly(
        val targetDialogPath: String? = null,
        val navigationDirection: DialogNavigationDirection? = null,
        val buttonId: BtnId? = BtnId.ID_BTNOK,
        val restoreScrollState: Boolean? = null,
        val comingFrom: ComingFrom,
        val removeFromNavigation: Boolean? = null,
        val callback: (suspend (CheckDialogResponse) -> Unit)? = null,
    ) : DialogInteropData()

    /**
     * tableRowIndex, tableColIndex and tableName are nullable yet have no defaults, so callers
     * must pass them explicitly; all trailing action lambdas are optional.
     */
    data class InputChange(
        val controlModel: ControlModel,
        val newValue: Any?,
        val dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null,
        val tableRowIndex: Int?,
        val tableColIndex: Int?,
        val tableName: String?,
        val controlContext: ControlContext,
        val onBoardingBackClickedAction: (() -> Unit)? = null,
        val onBoardingNextClickedWhileEditingAction: (() -> Unit)? = null,
        val selectableControlRequestsUpdateAction: (() -> Unit)? = null,
        val doOnFinished: (() -> Unit)? = null,
        ) : DialogInteropData()
}
