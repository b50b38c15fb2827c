package de.priraria.steuerphone.feature.dialogOverview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import de.priraria.steuerphone.R
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.DialogAssessmentModel
import viewmodel.DialogOverviewViewModel

class DialogOverviewFragment : Fragment() {

    val viewModel: DialogOverviewViewModel by activityViewModels()

    private val documentsViewModel: DocumentsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // Disposes the composition when the fragment's view lifecycle is destroyed, not on window
        // detach, so a fragment kept on the back stack rebuilds its UI when its view is recreated.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        val onPdfClick: (DialogAssessmentModel) -> Unit = ::pdfListener
        val onStartSupportingDocumentsAssistant: (Boolean) -> Unit =
            viewModel::onStartSupportingDocumentsAssistant
        val onRefresh: () -> Unit = { viewModel.refresh() }

        setContent {
            MyContent(onPdfClick, onStartSupportingDocumentsAssistant, onRefresh)
        }
    }

    /**
     * Collectors start here, not in onCreateView, so each fragment instance launches them once;
     * they are tied to the fragment's lifecycle rather than its view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe()
    }

    // Each flow is collected only while the fragment is at least started
    private fun observe() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null elements are ignored; only non-null ones trigger a document reload.
                viewModel.onGetDocumentsChannel.receiveAsFlow().collect {
                    if (it != null) {
                        documentsViewModel.loadDocuments()
                    }
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.handleNavigation.collect { handleString(it) }
            }
        }
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.alertFlow.collect { handlePair(it) }
            }
        }
    }

    private fun pdfListener(model: DialogAssessmentModel) {
        val bundle = Bundle()
        bundle.putRender(render = model)

        val fragmentPdf = OpenPdfFragment()
        fragmentPdf.arguments = bundle

        // Adding a back-stack entry tagged PDF lets Back return here from the PDF view.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.sendBundle, fragmentPdf).addToBackStack(PDF).commit()

    }

    private fun handlePair(args: Pair<*, *>) {

        // Only an explicit false shows the dialog; true, null or any other value skips it.
        if (args.first == false) {
            AddDialogFragment(viewModel, ::adapterForView)
                .showWhenStarted(parentFragmentManager, topLevelFragmentTag)
        }
        // Cleared on every alert, whether or not the dialog was shown.
        viewModel.deepLinkActive.value = false

    }

    private fun handleString(argument: String) {
        viewModel.navIn(argument, findNavController())
    }

    @Composable
    private fun MyContent(
        onPdfClick: (DialogAssessmentModel) -> Unit,
        onStartSupportingDocumentsAssistant: (Boolean) -> Unit,
        onRefresh: () -> Unit
    ) {

        CompositionLocalProvider(
            LocalLifecycleOwner provides this
        ) {

            StatusBar(
                viewModel,
                onPdfClick,
                onStartSupportingDocumentsAssistant,
                onRefresh
            )
        }
    }

    private suspend fun adapterForView(adapter: Boolean) {

        viewModel.navIn(webViewDestination, findNavController())
        // The flag is only ever set to true here, and only after navigation is requested.
        if (adapter) {

            viewModel.loggedInOnceOrMore.value = true
        }
    }
}
