/*
 * This dialog fragment hosts Compose content driven by a SubPageViewModel, which is built for the
 * navigation argument's key. The view model's state flow is collected and drawn as a column of
 * content items. The first composition triggers loadData, which fills that state. The same view
 * model is also handed to the base class as its NavigateViewModel.
 */
package de.priraria.dialog.subpage

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import content.ContentItem
import androidx.compose.material3.Text
import de.priraria.feature.base.BaseDialogFragment
import javax.inject.Inject
import navigation.NavigateViewModel
import theme.setThemedContent

/**
 * Hilt takes the real superclass from this annotation and injects viewModelFactory before the
 * fragment uses it.
 */
@AndroidEntryPoint(BaseDialogFragment::class)
class DialogSubPageFragment : Hilt_DialogSubPageFragment() {

    private val args by navArgs<SubPageArgs>()

    @Inject
    lateinit var viewModelFactory: SubPageViewModel.SubPageViewModelFactory

    // Creates the view model through the assisted factory with the key from the arguments
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            @Suppress("UNCHECKED_CAST")
            object : ViewModelProvider.Factory {
                // Both overloads ignore modelClass and cast unchecked. This only holds because get
                // below always asks for SubPageViewModel.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return viewModelFactory.create(args.key) as T
                }

                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    return viewModelFactory.create(args.key) as T
                }
            }
        ).get(SubPageViewModel::class.java)
    }

    @Composable
    private fun SubPageContent(
        modifier: Modifier = Modifier
    ) {
        // Each emission of the state flow recomposes the content.
        val state by viewModel.state.collectAsState()
        Scaffold(
            topBar = { }
        ) { paddingValues ->
            Column(
                modifier = modifier.padding(paddingValues)
            ) {
                // Copying the delegated state into a local value lets the branches smart-cast it.
                when (val currentState = state) {
                    SubPageState.Empty -> {
                        // do nothing
                    }

                    is SubPageState.Content -> {
                        // Items are drawn in list order, and types other than Text and Info are
                        // skipped.
                        currentState.items.forEach { contentItem ->
                            when (contentItem) {
                                is ContentItem.Text -> {
                                    Text(contentItem.text)
                                }

                                is ContentItem.Info -> {
                                    OverviewInfoContent(item = contentItem)
                                }

                                else -> {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
            }
        }
        // The Unit key runs loadData once per entry into composition. A recreated view, such as
        // after returning from the back stack, loads again.
        LaunchedEffect(Unit) {
            viewModel.loadData()
        }
    }

    @Composable
    fun OverviewInfoContent(
        item: ContentItem.Info,
        modifier: Modifier = Modifier
    ) {
        // A null text is shown as an empty Text.
        Text(
            text = item.text ?: "",
            modifier = modifier
        )
    }

    /**
     * The base class receives the same view model instance through this getter.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached, so the view can only be built
        // while attached.
        val composeView = ComposeView(requireContext())
        composeView.setThemedContent {
            SubPageContent()
        }
        return composeView
    }

}
