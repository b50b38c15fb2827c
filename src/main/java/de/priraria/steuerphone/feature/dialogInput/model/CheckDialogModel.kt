/*
 * Holds the outcome of one dialog validation check as a single immutable value. It carries the
 * action to take and the paths and contexts of the target, current and error dialogs. It also
 * holds the navigation direction, where the check came from, and the title, error, button texts,
 * type and button id of an allowed-to-click popup.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import com.google.gson.annotations.SerializedName
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.DialogContext
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.core.network.api.modules.dialog.entities.DialogValidationResultAction
import de.priraria.core.network.api.modules.dialog.entities.PopupInfoMessageType
import de.priraria.core.network.api.modules.dialog.entities.PreviewNaviItem
import de.priraria.core.network.api.modules.dialog.entities.VaStDialogValidationInfo
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/**
 * Only action, navigateBackToDialogOverview and comingFrom are non-null; every other property may
 * be null. Only previewNaviItem has a SerializedName, which fixes its JSON key for Gson even if
 * the property is renamed.
 */
data class CheckDialogModel(
    val action: DialogValidationResultAction,
    val navigateBackToDialogOverview: Boolean,
    val targetDialogPath: String?,
    val currentDialogPath: String?,
    val errorDialogPath: String?,
    val dialogNavigationDirection: DialogNavigationDirection?,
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
    val comingFrom: ComingFrom,
    val vaStDialogValidationInfo: VaStDialogValidationInfo?,
    @SerializedName("previewNaviItem") val previewNaviItem: PreviewNaviItem?
)
