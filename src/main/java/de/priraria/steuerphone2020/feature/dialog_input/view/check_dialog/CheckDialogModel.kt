/*
 * Bundles what is needed to act on one dialog validation result: the action, the current, target
 * and error dialog paths with their contexts, the navigation direction and origin, and the title,
 * error and button texts, error type and button id for an allowed-to-click popup.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogContext
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationDirection
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction
import de.priraria.steuerphone2020.global.network.model.PopupInfoMessageType

/**
 * Immutable value with no logic; only action, navigateBackToDialogOverview, comingFromBackPressed
 * and comingFrom are non-null, so readers must handle every other field being null.
 */
data class CheckDialogModel(
    val action: DialogValidationResultAction,
    val navigateBackToDialogOverview: Boolean,
    val targetDialogPath: String?,
    val currentDialogPath: String?,
    val errorDialogPath: String?,
    val dialogNavigationDirection: DialogNavigationDirection?,
    val comingFromBackPressed: Boolean,
    val allowedToClickTitleText: String?,
    val allowedToClickErrorText: String?,
    val allowedToClickButton1Text: String?,
    val allowedToClickButton2Text: String?,
    val allowedToClickErrorType: PopupInfoMessageType?,
    val allowedToClickErrorButtonId: BtnId?,
    val textInfo: TextInfoModel?,
    val removeFromNavigation: Boolean?,
    val targetDialogContext: DialogContext?,
    val errorDialogContext: DialogContext?,
    val comingFrom: ComingFrom

)
