/*
 * Shows a Compose screen of tax declarations for the tax year given in the navigation arguments
 * and passes the user's pick to the view model. The year goes to the view model in onCreateView,
 * and the list is requested in onViewCreated. The screen observes the view model's state flow and
 * the loading service's loading type.
 */
package de.priraria.steuerphone.feature.taxDeclaration.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import ar.ActionIds
import base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import ar.TaxDeclarationDataTransferScreen
import de.priraria.steuerphone.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone.feature.taxDeclaration.viewModel.TaxDeclarationDataTransferViewModel
import ds.TaxCase
import kn.setScreenContent
import navigation.NavigateViewModel

@AndroidEntryPoint(BaseFragment::class)
class TaxDeclarationDataTransferFragment : Hilt_TaxDeclarationDataTransferFragment() {

    private val viewModel: TaxDeclarationDataTransferViewModel by viewModels()
    val args: ActionIds by navArgs()

    /**
     * Returns the screen's own view model as the NavigateViewModel the base fragment works with.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs each time the view is created, before loadTaxDeclarations in onViewCreated, so the
        // year reaches the view model before the list is requested.
        viewModel.onTaxYearSelected(args.actionId())
        return ComposeView(requireContext()).apply {
            setScreenContent {
                // The State objects are passed on unread, so the screen reads their values itself.
                val taxDeclarations = viewModel.stateFlow.collectAsState()
                val isLoading = viewModel.loadingDialogService.loadingType.collectAsState()
                TaxDeclarationDataTransferScreen(
                    onImportTaxDeclaration = { taxDeclaration -> sendTaxDeclaration(taxDeclaration) },
                    onClose = ::onBackButtonPressed,
                    taxDeclarations = taxDeclarations,
                    isLoading = isLoading
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the toolbar each time the fragment resumes.
        toolbarRepository.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadTaxDeclarations()
    }

    private fun onBackButtonPressed() {
        // Inside OnBoardingActivity, closing finishes the whole activity; elsewhere it navigates
        // back.
        if (activity is OnBoardingActivity) activity?.finish()
        else navigateBack()
    }

    private fun sendTaxDeclaration(taxDeclaration: TaxCase) {
        viewModel.onTaxDeclarationSelected(taxDeclaration)
    }
}
