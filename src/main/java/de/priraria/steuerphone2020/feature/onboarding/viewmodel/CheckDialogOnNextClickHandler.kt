/*
 * Runs as the next-click callback with a check-dialog result. It first stores the target path on
 * the view model. If the target is ONBOARDING, it hands the result to the dialog input view model.
 * Otherwise, a logged-in user finishes onboarding, and any other user gets a placeholder refund
 * dialog built from the server's onboarding refund data.
 */
package de.priraria.steuerphone2020.feature.onboarding.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogContext
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0

internal class CheckDialogOnNextClickHandler(private val viewModel: OnBoardingViewModel) : (CheckDialogResult_V_1_0) -> Unit {

    override fun invoke(it: CheckDialogResult_V_1_0) {
        // The path is stored in every branch, before the branch is chosen.
        viewModel.targetDialogPath = it.targetDialogPath
        if (it.targetDialogContext == DialogContext.ONBOARDING) {
            viewModel.launchSafeWithLoading({
                viewModel.dialogInputViewModel.handleCheckDialogResult(it, false, false, ComingFrom.NONE, null)
            })
        } else {
            // Not logged in: show the dummy refund dialog with API-data
            if (viewModel.sessionHandler.isLoggedIn) {
                // Logged-in users skip the placeholder refund dialog.
                viewModel.finishOnBoardingFromDummyDialog()
            } else {
                viewModel.launchSafeWithLoading({
                    val erstattung = viewModel.repository.getOnboardingErstattung(viewModel.getServerYear())
                    // The refund amount and the employee data from the response fill the dialog
                    // posted to dialogLiveData.
                    viewModel.dialogLiveData.postValue(viewModel.getDummyRefundDialog(erstattung.erstattung, erstattung.arbeitnehmer))
                })
            }
        }
    }
}
