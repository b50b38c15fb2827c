/*
 * Carries out the result action of a check dialog when invoked as a no-argument function. The
 * action either navigates to the dialog overview through the view model, or hands a target path to
 * the callback, or tells the view model the user answered NO so they stay and correct their input.
 * An action not handled here only shows an info popup.
 */
package de.priraria.steuerphone2020.global.view

import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogAnswer
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction.BACKWARD_NAV_TO_SELECTED_DIALOG
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction.FORWARD_AND_BACKWARD_NAV_TO_SELECTED_DIALOG
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction.FORWARD_AND_RELOAD_CURRENT_DIALOG
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction.NONE
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction.ONLY_INFO_ABOUT_LEGAL_SITUATION
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction.STAY_IN_CURRENT_DIALOG

/**
 * Führt die Aktion des Check-Dialogs aus.
 */
internal class CheckDialogActionHandler(
    private val comingFrom: ComingFrom,
    private val fragment: BaseFragment,
    private val checkDialogModel: CheckDialogModel,
    private val viewModel: IDialogInputViewModel,
    private val comingFromInlined: ComingFrom,
    private val checkDialogCallback: (
        targetDialogPath: String,
        comingFrom: ComingFrom,
        comingFromBackPressed: Boolean?,
        dialogFromCheckDialog: Boolean?, //Wenn der Aufruf vom CheckDialog kommt, 'true' setzen
    ) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The model's action alone picks the branch. The two forward actions take identical steps.
        when (checkDialogModel.action) {

            // Aktuellen Dialog neu laden
            FORWARD_AND_RELOAD_CURRENT_DIALOG -> {
                // When this flag is set, the view model goes to the overview with the target path,
                // which may still be null, and the callback is skipped.
                if (checkDialogModel.navigateBackToDialogOverview) {
                    viewModel.navigateToDialogOverView(
                        comingFrom, checkDialogModel.targetDialogPath
                    )
                } else {
                    // A null target path becomes an empty string. The back-pressed flag is passed
                    // through from the model, and true marks the call as coming from the check
                    // dialog.
                    checkDialogCallback(
                        checkDialogModel.targetDialogPath.orEmpty(),
                        comingFrom,
                        checkDialogModel.comingFromBackPressed,
                        true
                    )
                }
            }

            // Vorwärts-Navigation mit Aufruf des gewünschten Dialogs
            FORWARD_AND_BACKWARD_NAV_TO_SELECTED_DIALOG -> {
                if (checkDialogModel.navigateBackToDialogOverview) {
                    viewModel.navigateToDialogOverView(
                        comingFrom, checkDialogModel.targetDialogPath
                    )
                } else {
                    checkDialogCallback(
                        checkDialogModel.targetDialogPath.orEmpty(),
                        comingFrom,
                        checkDialogModel.comingFromBackPressed,
                        true
                    )
                }
            }

            // Zurück-Navigation zum aufrufenden Dialog
            BACKWARD_NAV_TO_SELECTED_DIALOG -> {
                // Backward navigation ignores the overview flag. It always passes false for
                // back-pressed and null for the check-dialog marker.
                checkDialogCallback(
                    checkDialogModel.targetDialogPath.orEmpty(),
                    comingFrom,
                    false,
                    null
                )
            }

            //Einfach nur im Dialog bleiben und den User seine Eingabe korrigieren lassen
            STAY_IN_CURRENT_DIALOG, ONLY_INFO_ABOUT_LEGAL_SITUATION, NONE -> {
                // These three actions keep the user in the current dialog. The NO answer goes to
                // the view model as the enum's string form, together with the model.
                viewModel.callAllowedToClick(
                    CheckDialogAnswer.NO.toString(),
                    checkDialogModel
                )
            }
            else -> {
                // Any other action shows the action's name in a plain info popup instead of
                // navigating.
                fragment.showSimpleInfoPopup("Diese CheckDialog-Action muss noch implementiert werden: ${checkDialogModel.action}")
            }
        }
    }
}
