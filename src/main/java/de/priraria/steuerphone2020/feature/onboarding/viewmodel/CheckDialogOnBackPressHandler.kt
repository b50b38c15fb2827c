/*
 * Runs as the back-press callback with a check-dialog result during onboarding. If the target
 * context is ONBOARDING, it loads the target dialog. Otherwise it leaves onboarding. With no tax
 * declaration id, it closes the temporary session and resets the session state. With an id, it
 * closes and deletes that declaration and clears the stored state. The exit branches end by
 * posting to finishLiveData.
 */
package de.priraria.steuerphone2020.feature.onboarding.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogContext
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0

/**
 * Handle for onBackPressed
 */
internal class CheckDialogOnBackPressHandler(private val viewModel: OnBoardingViewModel) : (CheckDialogResult_V_1_0) -> Unit {

    /**
     * Handles the backpress-navigation for user.
     */
    override fun invoke(it: CheckDialogResult_V_1_0) {
        if (it.targetDialogContext == DialogContext.ONBOARDING) {
            // A null target path is passed as an empty string.
            viewModel.dialogInputViewModel.loadDialog(it.targetDialogPath
                    ?: "", false, false, false)
        } else {
            // isNullOrEmpty is also true when the whole state is null, so a missing state takes
            // the temporary-session branch.
            if (viewModel.taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId.isNullOrEmpty()) {
                // The launched job is kept in closeTmpSessionJob on the view model.
                viewModel.closeTmpSessionJob = viewModel.launchSafe {
                    viewModel.repository.closeTmpSession(viewModel.getServerYear())
                    viewModel.sessionHandler.resetRestState()
                    viewModel.finishLiveData.postValue(Unit)
                }
            } else {
                viewModel.launchSafeWithLoading({
                    // The state is read again inside the coroutine. If it was cleared after the
                    // check, onboarding ends without any server call.
                    val taxDeclarationState = viewModel.taxDeclarationStateRepository.taxDeclarationState
                    if (taxDeclarationState == null) {
                        viewModel.finishLiveData.postValue(Unit)
                        return@launchSafeWithLoading
                    }
                    val taxDeclarationId = taxDeclarationState.taxDeclarationId
                    if (taxDeclarationId == null) {
                        viewModel.finishLiveData.postValue(Unit)
                        return@launchSafeWithLoading
                    }
                    // The declaration is closed, then deleted, both for the server year, before
                    // the local state is set to null.
                    viewModel.repository.closeTaxDeclaration(viewModel.getServerYear(), taxDeclarationId)
                    viewModel.repository.deleteTaxDeclaration(viewModel.getServerYear(), taxDeclarationId)
                    viewModel.taxDeclarationStateRepository.taxDeclarationState = null
                    viewModel.finishLiveData.postValue(Unit)
                })
            }
        }
    }
}
