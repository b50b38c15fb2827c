/*
 * Shows the supporting documents of one submission and opens whichever one the user picks. The
 * submission comes from the navigation arguments and goes into an injected assisted factory that
 * builds the view model. onCreate starts loading, the Compose content renders the view model's
 * uiState, and onViewCreated watches documentToOpen to open page URIs or a file. The view model
 * also serves as the base fragment's navigation view model, and the toolbar is set to hidden while
 * loading.
 */
package de.priraria.feature.filing.supportingDocuments.submission

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import theme.setThemedContent
import files.openFile
import filingbase.SubmittedSupportingDocsFragmentArgs
import base.BaseFragment as SupportingDocsBaseFragment
import javax.inject.Inject
import navigation.NavigateViewModel
import resources.R
import filing.DocumentsScaffold as SupportingDocsScaffold
import filing.SupportingDocumentsActions
import toolbar.ToolbarUiState

/**
 * Hilt generates Hilt_SubmittedSupportingDocsFragment as a subclass of the given base fragment, so
 * this class inherits that base through it.
 */
@AndroidEntryPoint(SupportingDocsBaseFragment::class)
class SubmittedSupportingDocsFragment : Hilt_SubmittedSupportingDocsFragment() {

    /**
     * Hilt fills both injected fields during onAttach, before onCreate first touches
     * docsViewModel, so the lazy factory below can rely on them.
     */
    @Inject
    lateinit var supportingDocumentsActions: SupportingDocumentsActions

    @Inject
    lateinit var viewModelFactory: SubmittedSupportingDocsViewModel.Factory

    private val args: SubmittedSupportingDocsFragmentArgs by navArgs()

    // The view model is created through the injected assisted factory with the navigation argument.
    private val docsViewModel: SubmittedSupportingDocsViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // Both overloads ignore the requested class and extras and build the view model
                // for args.submission. The unchecked cast holds because the provider below asks
                // only for SubmittedSupportingDocsViewModel.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return viewModelFactory.create(args.submission) as T
                }

                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    @Suppress("UNCHECKED_CAST")
                    return viewModelFactory.create(args.submission) as T
                }
            }
        )[SubmittedSupportingDocsViewModel::class.java]
    }

    override val navigateViewModel: NavigateViewModel
        get() = docsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling load here rather than in onCreateView runs it once per fragment instance, not on
        // each view recreation.
        docsViewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setThemedContent {
            val state by docsViewModel.uiState.collectAsState()
            // Copying the delegated state into a local lets the when branches smart-cast it to
            // Content.
            when (val currentState = state) {
                is SubmittedSupportingDocsState.Loading -> toolbarRepository.update(ToolbarUiState.Hidden)
                is SubmittedSupportingDocsState.Content -> SupportingDocsScaffold(
                    stringResource(R.string.submitted_supporting_docs_title),
                    { docsViewModel.onNavigationClicked() }
                ) { modifier ->
                    if (currentState.documents.isNotEmpty()) {
                        // An empty document list leaves the scaffold body blank.
                        DocumentList(
                            modifier,
                            currentState,
                            { preview -> docsViewModel.onOpenDocumentPreview(preview) }
                        )
                    }
                }
            }
        }
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it is dropped with the view and registered
     * afresh for each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without page images the file branch is tried next. open also stays null when
        // the fragment has no context, so a detached fragment shows the toast instead of opening
        // anything.
        docsViewModel.documentToOpen.observe(viewLifecycleOwner) { result ->
            val open = result.uris?.let { uris ->
                supportingDocumentsActions.open(childFragmentManager, uris)
            } ?: result.file?.let {
                context?.openFile(it)
            }

            // Neither documents nor a file could be opened.
            if (open == null) {
                Toast.makeText(context, getString(R.string.supporting_docs_error_view), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
