/*
 * Shows one row of a table inside the dialog-input flow as a Compose screen and hands the user's
 * chosen action back to the calling screen. The ViewModel is built from the navigation arguments
 * and exposes three flows: state, UI events and navigation. The Compose tree draws content only
 * for the Content state and turns message, dialog and confirm events into pop-ups. A separate
 * lifecycle-bound collector in onViewCreated watches the same event flow for a Result, posts it as
 * a fragment result and then navigates back.
 */
package de.priraria.steuerphone.feature.dialogInput.table.regular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import de.priraria.steuerphone.global.navigation.NavigationState
import dialog.ShowConfirm
import dialog.ShowDialog
import dialog.ShowMessage
import dialog.tableMenuItems
import dispatchers.collectContext
import graph.GraphFragment
import graph.RegularTableRowArgs
import kotlinx.coroutines.launch
import dialogstate.OperationMode
import theme.setAppContent

@AndroidEntryPoint(GraphFragment::class)
class RegularTableRowFragment : Hilt_RegularTableRowFragment() {

    /**
     * Hilt injects this field. It is only read inside the lazy ViewModel factory, so the ViewModel
     * must not be touched before injection has happened.
     */
    @Inject
    lateinit var viewModelFactory: RegularTableRowViewModel.Factory
    private val navArgs: RegularTableRowArgs by navArgs()

    /**
     * ViewModelProvider reuses an existing instance from this fragment's ViewModelStore. The
     * factory therefore runs only when none exists yet, passing the five navigation arguments to
     * the injected factory and ignoring the requested class.
     */
    override val viewModel: RegularTableRowViewModel by lazy {
        ViewModelProvider(
            this,
            @Suppress("UNCHECKED_CAST")
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return viewModelFactory.create(
                        navArgs.title,
                        navArgs.actionId,
                        navArgs.tableVariableId,
                        navArgs.columns,
                        navArgs.sort
                    ) as T
                }

                // This overload ignores the creation extras and builds the ViewModel exactly as
                // the overload above does.
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    return viewModelFactory.create(
                        navArgs.title,
                        navArgs.actionId,
                        navArgs.tableVariableId,
                        navArgs.columns,
                        navArgs.sort
                    ) as T
                }
            }
        ).get(RegularTableRowViewModel::class.java)
    }

    override fun getTitle() = navArgs.title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(inflater.context).apply {
        setAppContent {
            // SideEffect runs after every successful composition, so the up button is requested
            // again on each recomposition.
            SideEffect { showToolbarUpButton() }
            // Starting from Initial means nothing is drawn until the ViewModel emits its first
            // real state.
            val state by viewModel.state.collectAsState(initial = NavigationState.Initial)
            val uiEvent by viewModel.uiEvent.collectAsState(initial = null)
            val navigation by viewModel.navigation.collectAsState(initial = null)
            when (val current = state) {
                is RegularTableRowState.Content -> {
                    // While content is shown, the system back gesture goes to the state's onBack
                    // instead of the default pop.
                    BackHandler { current.onBack() }
                    val toolbar = rememberToolbar(
                        OperationMode.TABLE,
                        current.data.definition.paragraphs,
                        current.data.toolbarInfo
                    )
                    Screen(
                        state = current.data,
                        toolbar = toolbar,
                        menuItems = {
                            this@RegularTableRowFragment.tableMenuItems(
                                viewModel.menu,
                                enabled = false,
                                onAction = { current.onAction() }
                            )
                        }
                    ) { padding ->
                        TableContent(current, navigation, Modifier.padding(padding))
                        UiEventSink(uiEvent)
                    }
                }
                // In the Initial state the screen stays empty.
                NavigationState.Initial -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val uiEvents = viewModel.uiEvent
        // Collection restarts each time the view reaches STARTED and is cancelled when it drops
        // below, so results are only delivered while the screen is visible.
        viewLifecycleOwner.lifecycleScope.launch(collectContext()) {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiEvents.collect { event ->
                    // Hands the chosen action back to the caller and closes this screen.
                    if (event is UiEvent.Result) {
                        // The caller must listen under the same request key and read the same
                        // bundle key. The result is set before navigating back so it is already in
                        // place when the caller resumes.
                        setFragmentResult(
                            "DialogInput_RequestKey",
                            bundleOf(
                                "DialogInput_Result_Action" to event.action
                            )
                        )
                        viewModel.navigateBack()
                    }
                }
            }
        }
    }

    @Composable
    private fun UiEventSink(uiEvent: UiEvent?) {
        // Result and Idle draw nothing here, because the Result event is consumed by the collector
        // in onViewCreated.
        when (uiEvent) {
            is UiEvent.Message -> ShowMessage(uiEvent.message)
            is UiEvent.Dialog -> ShowDialog(uiEvent.title, uiEvent.text)
            is UiEvent.Confirm -> ShowConfirm(uiEvent.title, uiEvent.text)
            is UiEvent.Result -> Unit
            UiEvent.Idle, null -> Unit
        }
    }
}
