/*
 * Saves one control's new value through the repository for the server year and current dialog
 * path, then applies the server's answer. A returned postEdit is published on its own and skips
 * all dialog, euro table, navigation and selectable-control updates; otherwise the result
 * refreshes the matching live data and then handles any requested navigation. The refund is
 * updated in every case, after either branch.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadValue
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.global.network.model.mapToPostEditModel

suspend fun DialogInputViewModel.updateValueForControlSuspend(newValue: Any?, baseControlModel: BaseControlModel, controlContext: ControlContext, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, onBoardingBackClickedAction: (() -> Unit)?, onBoardingNextClickedWhileEditingAction: (() -> Unit)?, selectableControlRequestsUpdateAction: (() -> Unit)?) {
    // responseOnlyChanges is false only for the two euro table edit contexts and true for every
    // other context.
    val uploadResult = inputRepository.updateValue(getServerYear(), UploadValue(baseControlModel.name, currentDialogPath, responseOnlyChanges = controlContext != ControlContext.EURO_TABLE_EDIT && controlContext != ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT, value = newValue))
    uploadResult.postEdit?.let {
      postEditLiveData.postValue(it.mapToPostEditModel())
    } ?: run {
      when(uploadResult.dialogType) {
        // A missing dialog type is handled like a normal one: the result is merged into the dialog
        // currently held in dialogLiveData.
        DialogType.NORMAL, null -> {
          val updatedDialog = updateDialog(uploadResult, dialogLiveData.value)
          postToDialogLiveData(updatedDialog)
        }
        DialogType.EURO_TABLE_EDIT, DialogType.EURO_TABLE_EDIT_FK -> {
          postToEuroTableLiveData(uploadResult, true)
        }
        else -> {}
      }

      dialogNavigationEventRequested?.let {
        // Back is checked before next, and a set flag whose callback is null falls through, so the
        // event itself is posted; for example, back clicked with no back action posts the
        // navigation event.
        if(it.onBoardingBackClicked && onBoardingBackClickedAction != null) {
          onBoardingBackClickedAction()
        } else if(it.onBoardingNextClicked && onBoardingNextClickedWhileEditingAction != null) {
          onBoardingNextClickedWhileEditingAction()
        } else {
          navigationEventRequestedLiveData.postValue(dialogNavigationEventRequested)
        }
      }
      selectableControlRequestsUpdateAction?.invoke()
    }
    updateRefund()
}
