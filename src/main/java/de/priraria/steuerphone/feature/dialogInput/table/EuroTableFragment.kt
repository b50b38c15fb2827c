/*
 * Shows the euro table input screen in Compose, with its view model, ActionIds, built from the
 * navigation title and a bookmark handler that wraps the activity-scoped BookmarkViewModel. The
 * composition collects three flows from it: screenState picks between the overview and row-input
 * layouts, events picks the dialog or sheet drawn on top, and inputState feeds both layouts. A
 * separate collector started in onViewCreated watches the same events flow for Result. When it
 * sees one, it returns the chosen action to the caller as a fragment result and navigates back.
 */
package de.priraria.steuerphone.feature.dialogInput.table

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
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import javax.inject.Inject
import de.priraria.steuerphone.global.navigation.ScreenState
import base.BaseFragment
import dialogbase.QuickLoginState
import dialogui.BookmarkHandler
import dialogui.ConfirmDialog
import dialogui.DialogInputAdapter
import dialogui.MessageDialog
import dialogui.SelectionSheet
import dialogui.menuItems
import dispatchers.mainDispatcher
import kotlinx.coroutines.launch
import screen.ScreenType
import theme.setAppContent

@AndroidEntryPoint(BaseFragment::class)
class EuroTableFragment: Hilt_EuroTableFragment() {
    /**
     * Read from the fragment arguments, so it is only valid once the navigation arguments have
     * been set.
     */
    private val args: QuickLoginState by navArgs()

    /**
     * Set by Hilt injection, which must happen before viewModel is first read, because the lazy
     * factory calls it.
     */
    @Inject
    lateinit var viewModelFactory: ActionIds.Factory

    /**
     * Scoped to the activity, so bookmark state is shared with other fragments of the same
     * activity.
     */
    private val bookmarkViewModel: BookmarkViewModel by activityViewModels()

    /**
     * Returns the lazy viewModel, so the first read from the base class also creates it.
     */
    override val navigateViewModel get() = viewModel

    /**
     * ViewModelProvider keeps one ActionIds per fragment store and only calls the factory when
     * none is stored yet. After a configuration change the existing instance is reused, and
     * args.title is not read again.
     */
    val viewModel: ActionIds by lazy<ActionIds> {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // Ignores modelClass and always builds an ActionIds. The unchecked cast holds only
            // because this provider is asked for ActionIds alone.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val modelFactory = viewModelFactory
                    .create(args.title, BookmarkHandler(bookmarkViewModel))
                return modelFactory as T
            }

            // Same construction as the overload above, and the extras are not used.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val modelFactory = viewModelFactory
                    .create(args.title, BookmarkHandler(bookmarkViewModel))
                return modelFactory as T
            }
        })[ActionIds::class.java]
    }

    /**
     * Draws the overlay for the current event. Result and None draw nothing here, because Result
     * is handled by the collector in onViewCreated.
     */
    @Composable
    private fun UiEventSink(
        event: DialogInputEvent?
    ) {
        when(event) {
            is DialogInputEvent.Dialog -> {
                ConfirmDialog(event.state, event.onResult)
            }
            is DialogInputEvent.Edit -> {
                DialogInputAdapter(state = event.state, uiEventHandler = event.onChange)
            }
            is DialogInputEvent.Info -> {
                MessageDialog(event.message)
            }
            is DialogInputEvent.Select -> {
                SelectionSheet(event.options, event.onSelect)
            }
            is DialogInputEvent.Sheet -> {
                EuroTableSheet(event.state, event.onAction)
            }
            is DialogInputEvent.Warning -> {
                MessageDialog(event.message)
            }
            is DialogInputEvent.Result -> {

            }
            DialogInputEvent.None, null -> {

            }
        }
    }

    override val title: String
        get() = args.title

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return ComposeView(inflater.context).apply {
            setAppContent {
                // SideEffect runs after every successful recomposition, so the toolbar up button
                // is applied again each time.
                SideEffect { showToolbarUpButton() }
                // These initial values cover the time before each flow first emits. With Loading
                // as the start state, nothing is drawn until the view model reports a real state.
                val screenState by viewModel.screenState.collectAsState(initial = ScreenState.Loading)
                val event by viewModel.events.collectAsState(initial = null)
                val inputState by viewModel.inputState.collectAsState(initial = null)
                when (val state = screenState) {
                    is EuroTableState.Overview -> {
                        // On the overview, back calls onBack with null. On row input, back calls
                        // onBack with no argument.
                        BackHandler { state.onBack(null) }
                        val header = rememberHeaderState(
                            ScreenType.EURO_TABLE_OVERVIEW,
                            state.table.paragraphs,
                            state.bookmark
                        )
                        DialogInputScaffold(
                            data = state.table,
                            header = header,
                            menuItems = {
                                this@EuroTableFragment.menuItems(viewModel.menuState) { state.onMenuAction() }
                            }
                        ) { padding ->
                            EuroTableOverview(state, inputState, Modifier.padding(padding))
                            // Composed after the main content, so any event overlay belongs to the
                            // same scaffold as the layout it covers.
                            UiEventSink(event)
                        }
                    }
                    is EuroTableState.RowInput -> {
                        BackHandler { state.onBack() }
                        val header = rememberHeaderState(
                            ScreenType.EURO_TABLE_ROW_INPUT,
                            state.row.section.paragraphs,
                            state.row.bookmark
                        )
                        DialogInputScaffold(
                            data = state.row,
                            header = header,
                            menuItems = {
                                this@EuroTableFragment.menuItems(viewModel.menuState, showBookmark = false) {
                                    state.onMenuAction()
                                }
                            }
                        ) { padding ->
                            EuroTableRowInput(state, inputState, Modifier.padding(padding))
                            UiEventSink(event)
                        }
                    }
                    // Loading and any other state render an empty composition.
                    ScreenState.Loading -> {

                    }
                    else -> {

                    }
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val screen = viewModel.events

        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher()) {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarted on start, so a Result is never handled while the screen is in the
            // background.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                screen.collect { event -> when(event) {
                        is DialogInputEvent.Result -> {
                            // Hand the chosen action back to the caller and close this screen
                            setFragmentResult("DialogInput_RequestKey", bundleOf(
                                "DialogInput_Result_Action" to event.action
                            ))
                            // The result is set before navigating back, so it is already stored
                            // under the request key when the caller's listener runs.
                            viewModel.navigateBack()
                        }
                        else -> {}

                    }
                }
            }
        }
    }
}
