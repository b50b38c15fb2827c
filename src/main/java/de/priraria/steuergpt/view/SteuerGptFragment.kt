/*
 * Hosts a Compose screen in a Hilt-injected fragment whose themed content reads two state flows
 * from a fragment-scoped SteuerGptViewModel. The view state drives the body, and the separate
 * bottom-sheet state drives a modal sheet drawn over it. The same view model handles navigation,
 * and the toolbar action sends a directions event through its navigation service. The Scaffold
 * draws its own top bar, so the shared toolbar is hidden on every resume.
 */
package de.priraria.steuergpt.view

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import cn.ActionVisibility
import cn.ToolbarAction
import cn.ToolbarIcon
import de.priraria.steuergpt.viewmodel.BottomSheetState
import de.priraria.steuergpt.viewmodel.SteuerGptViewModel
import de.priraria.steuergpt.viewmodel.SteuerGptViewStates
import em.Drawables
import em.Strings
import base.BaseFragment
import gm.ConversationContent
import theme.setThemedContent
import nm.StaticModalBottomSheet
import toolbar.ToolbarUiState
import navigation.NavigateViewModel
import navigation.NavigationEvent

@AndroidEntryPoint(BaseFragment::class)
public class SteuerGptFragment : Hilt_SteuerGptFragment() {

    private val viewModel by viewModels<SteuerGptViewModel>()

    /**
     * Hands the base class this screen's view model as its navigation handler, so back and forward
     * navigation go through one instance.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setThemedContent { SteuerGptContent() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so the shared toolbar stays hidden after
        // returning from another screen.
        toolbarRepository.updateState(ToolbarUiState.Hidden)
    }

    @Composable
    private fun SteuerGptContent() {
        // collectAsState recomposes the content whenever either flow emits.
        val viewState by viewModel.viewState.collectAsState()
        val uiState by viewModel.uiState.collectAsState()

        Scaffold(
            modifier = Modifier.navigationBarsPadding().imePadding().fillMaxWidth(),
            topBar = {
                TopBarContent(
                    onBack = { navigateBack() },
                    actions = listOf(
                        ToolbarAction(
                            ToolbarIcon.Resource(Drawables.toolbarActionIcon),
                            Strings.toolbarActionLabel,
                            null,
                            ActionVisibility.ALWAYS
                        ) {
                            val directions = SteuerGptDirections.toolbarActionDirections()
                            viewModel.navigationService.navigate(
                                NavigationEvent.Directions(directions)
                            )
                        }
                    )
                )
            },
            content = { paddingValues ->
                when (viewState) {
                    is SteuerGptViewStates.Conversation -> {
                        ConversationContent(
                            modifier = Modifier.padding(paddingValues),
                            viewState = viewState as SteuerGptViewStates.Conversation
                        )
                    }
                    else -> Unit
                }
                HandleBottomSheet(uiState)
            }
        )
    }

    @Composable
    private fun HandleBottomSheet(uiState: BottomSheetState) {
        // Keyed on uiState, so each new sheet state starts a fresh visibility flag. Visibility
        // depends on equality with a new Hidden() instance, not on identity.
        val showBottomSheet = remember(uiState) { mutableStateOf(uiState != BottomSheetState.Hidden()) }

        // Notifies the sheet state once the sheet is no longer shown.
        LaunchedEffect(showBottomSheet.value) {
            // With an initial Hidden state the flag starts false, so this also fires once on first
            // composition and calls that state's onDismiss.
            if (!showBottomSheet.value) uiState.onDismiss()
        }

        // The MutableState itself is passed, not its value, so the sheet can write false to it,
        // and that write re-triggers the effect above.
        StaticModalBottomSheet(visibleState = showBottomSheet) {
            uiState.Content(this)
        }
    }
}
