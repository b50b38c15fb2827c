/*
 * Hosts a Compose screen for picking supporting documents and then confirming them, with all state
 * and actions held by a SupportingDocsViewModel. The view model is built from the navigation input
 * and initialised in onCreate. onCreateView renders whichever SupportingDocsViewState is current:
 * a hidden toolbar while loading, an error dialog or error screen on failure, a selection list, or
 * a confirmation step. onViewCreated feeds the user's recently modified documents from the
 * repository into the view model. It also observes view-model events to open a set of URIs, open a
 * single file, or show an error toast.
 */
package de.priraria.feature.filing.supportingDocuments

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import buttons.PrimaryButton
import confirmation.ConfirmationContent
import de.priraria.box.database.repositories.DocumentRepository
import designsystem.R as DesignSystemR
import dispatchers.AppDispatchers
import base.BaseFragment
import filing.DocumentsScaffold
import filing.StartAssistantErrorScreen
import filing.SupportingDocsFragmentArgs
import filing.SupportingDocumentsActions
import filing.VerificationErrorDialog
import files.openFile
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import resources.R
import theme.setAppContent
import scrolling.rememberIsScrolled
import selection.DocumentSelectionList
import selection.EmptyDocumentsScreen
import text.pluralResource
import theme.AppDimens
import theme.AppElevation
import toolbar.ToolbarUiState
import javax.inject.Inject

/**
 * Hilt generates Hilt_SupportingDocsFragment on top of BaseFragment and injects the fields below
 * when the fragment attaches, so viewModelFactory is set before the lazy view model is first read
 * in onCreate.
 */
@AndroidEntryPoint(BaseFragment::class)
class SupportingDocsFragment : Hilt_SupportingDocsFragment() {

    /**
     * Opens several document URIs at once when an event carries them; it is given
     * childFragmentManager, so anything it shows belongs to this fragment.
     */
    @Inject
    lateinit var supportingDocumentsActions: SupportingDocumentsActions

    /**
     * Supplies the document flow that onViewCreated collects for the current user.
     */
    @Inject
    lateinit var boxDocumentRepository: DocumentRepository

    @Inject
    lateinit var viewModelFactory: SupportingDocsViewModel.Factory

    /**
     * The input from these arguments is the only value passed to the assisted factory.
     */
    private val args by navArgs<SupportingDocsFragmentArgs>()

    // The view model is created through the assisted factory with the navigation arguments.
    private val viewModel by lazy {
        // ViewModelProvider keeps the instance in this fragment's store, so the factory runs only
        // on first creation and a recreated fragment gets the existing instance with its original
        // input.
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // The cast is unchecked because this factory ignores modelClass and always builds
                // a SupportingDocsViewModel.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    viewModelFactory.create(args.input) as T

                // The CreationExtras overload ignores the extras and builds the view model exactly
                // like the overload above.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                    viewModelFactory.create(args.input) as T
            },
        )[SupportingDocsViewModel::class.java]
    }

    /**
     * Overrides the base class property so that it returns this same view model instance.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs again when the fragment is recreated, so init can be called on a view
        // model that survived from an earlier fragment instance.
        viewModel.init()
    }

    @Suppress("MagicNumber")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // collectAsState recomposes this content on each new state, and the when below picks the
        // UI for it.
        setAppContent {
            val state by viewModel.state.collectAsState()
            // The delegated state cannot be smart-cast, which is why the branches cast it
            // explicitly.
            when (state) {
                is SupportingDocsViewState.Loading -> {
                    // Loading draws no content and only hides the toolbar.
                    toolbarRepository.setState(ToolbarUiState.Hidden)
                }

                is SupportingDocsViewState.StartAssistantFailure.Empty -> Unit
                is SupportingDocsViewState.StartAssistantFailure.VerificationError -> VerificationErrorDialog(
                    (state as SupportingDocsViewState.StartAssistantFailure.VerificationError).error,
                ) {
                    // The dialog's dismiss callback leaves the flow with the same two flags that
                    // the general error screen passes.
                    viewModel.onExitFlow(false, true)
                }

                is SupportingDocsViewState.StartAssistantFailure.GeneralError -> StartAssistantErrorScreen {
                    viewModel.onExitFlow(false, true)
                }

                is SupportingDocsViewState.Content.Selection -> {
                    (state as? SupportingDocsViewState.Content.Selection)?.let { selection ->
                        ChooseDocumentsScreen(selection)
                    }
                }

                is SupportingDocsViewState.Content.Confirmation -> {
                    (state as? SupportingDocsViewState.Content.Confirmation)?.let { confirmation ->
                        DocumentsScaffold(
                            stringResource(R.string.supporting_docs_confirmation_title),
                            viewModel::cancelConfirmation,
                        ) { modifier ->
                            ConfirmationContent(
                                modifier,
                                confirmation,
                                viewModel::onOpenDocumentPreview,
                                viewModel::submitDocuments,
                                viewModel::onExitFlow,
                                viewModel::retrySubmission,
                            )
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Builds the selection step, with a title that depends on the selection and a confirm bar that
     * appears only while at least one document is selected.
     */
    @Suppress("MagicNumber")
    @Composable
    private fun ChooseDocumentsScreen(
        state: SupportingDocsViewState.Content.Selection,
    ) {
        val listState = rememberLazyListState()
        // The title is chosen from the plural resource by the number of selected documents, with
        // supporting_docs_title passed as the extra argument.
        val title = pluralResource(
            R.plurals.supporting_docs_selected,
            state.selectedDocuments.size,
            R.string.supporting_docs_title,
        )

        // The scroll state from listState is paired with the scan action, so the scaffold sees
        // whether the list has scrolled alongside that action.
        DocumentsScaffold(
            title,
            { viewModel.onBack(true) },
            rememberIsScrolled(listState) to { viewModel.onScanDocuments() },
            {
                // The bar slides in and out by its own full height, so it enters from just below
                // its final place and leaves the same way.
                AnimatedVisibility(
                    visible = state.selectedDocuments.isNotEmpty(),
                    enter = slideInVertically(initialOffsetY = { it }) + expandVertically(),
                    exit = slideOutVertically(targetOffsetY = { it }) + shrinkVertically(),
                ) {
                    Surface(
                        color = colorResource(DesignSystemR.color.bottom_bar_background),
                        shadowElevation = AppElevation.shadow,
                    ) {
                        Box(
                            modifier = Modifier.padding(AppDimens.padding).fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            PrimaryButton(
                                text = stringResource(R.string.supporting_docs_confirm),
                                onClick = viewModel::confirmSelection,
                            )
                        }
                    }
                }
            },
        ) { modifier ->
            if (state.documents.isEmpty()) {
                // With no documents at all, the empty screen offers scanning in place of the list.
                EmptyDocumentsScreen(modifier, viewModel::onScanDocuments)
            } else {
                DocumentSelectionList(
                    modifier,
                    state,
                    listState,
                    viewModel::onOpenDocumentPreview,
                    viewModel::onToggleSelection,
                    { viewModel.onExitFlow(false) },
                    { viewModel.onBack(false) },
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // distinctUntilChanged drops an emission equal to the previous one, so the same list does
        // not call selectDocuments twice in a row.
        val documents = boxDocumentRepository.getDocuments(
            DocumentRepository.Query.ForUser(viewModel.sessionHandler.globalUserId.orEmpty()),
        ).distinctUntilChanged()
        // The job runs in the view's lifecycleScope, and
        // repeatOnLifecycle(CREATED) cancels collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
            // Each time the view lifecycle reaches CREATED, collection starts again from the
            // flow's current emission.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                documents.collect { list ->
                    val selectedLabel = getString(R.string.supporting_docs_selected_label)
                    // A document with no modification time is checked as time 0L, and documents
                    // without a serverId are dropped. For example, three recent documents where
                    // one has a null serverId yield two ids.
                    viewModel.selectDocuments(
                        selectedLabel,
                        list.filter { (it.modified?.time ?: 0L).isRecent }.mapNotNull { it.serverId },
                    )
                }
            }
        }

        // URIs are handled first, the file is tried when uris is null, and the toast is shown when
        // neither branch produced a value.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            event.uris?.let { uris ->
                supportingDocumentsActions.open(
                    fragmentManager = childFragmentManager,
                    files = uris,
                )
            } ?: event.file?.let { file ->
                context?.openFile(file)
            } ?: Toast
                .makeText(
                    context,
                    getString(R.string.supporting_docs_open_error),
                    Toast.LENGTH_SHORT,
                )
                .show()
        }
    }
}
