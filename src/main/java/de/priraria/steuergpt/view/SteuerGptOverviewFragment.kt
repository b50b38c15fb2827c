/*
 * Hosts a Compose screen inside a fragment: onCreateView returns a ComposeView whose content
 * collects the view model's UI state and sheet action as Compose state. A scaffold draws a back
 * bar and the body, and a bottom sheet's visibility follows the current sheet action. Navigation
 * goes through the same view model.
 */
package de.priraria.steuergpt.view

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import de.priraria.steuergpt.viewmodel.SteuerGptOverviewViewModel
import em.R
import base.BaseFragment
import gm.BackNavigationBar
import de.priraria.steuergpt.view.ScaffoldContent
import theme.setAppContent
import nm.StaticModalBottomSheet
import navigation.NavigateViewModel
import de.priraria.steuergpt.viewmodel.SheetAction

/**
 * Fragment wrapper for SteuerGPT Overview integration
 */
@AndroidEntryPoint(BaseFragment::class)
class SteuerGptOverviewFragment : Hilt_SteuerGptOverviewFragment() {

	/**
	 * Scoped to this fragment by viewModels(), and also returned as navigateViewModel, so screen
	 * state and navigation share one instance.
	 */
	private val viewModel: SteuerGptOverviewViewModel by viewModels()

	override val navigateViewModel: NavigateViewModel
		get() = viewModel

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return ComposeView(requireContext()).apply {
			setAppContent {
				SteuerGptOverviewContent()
			}
		}
	}

	@Composable
	private fun SteuerGptOverviewContent() {
		// collectAsState recomposes this content each time either flow emits.
		val uiState by viewModel.uiState.collectAsState()
		val sheetAction by viewModel.sheetAction.collectAsState()
		// Consumes nothing before the content scrolls
		val nestedScrollConnection = remember {
			object : NestedScrollConnection {
				override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = Offset.Zero
			}
		}

		Scaffold(
			modifier = Modifier.statusBarsPadding().navigationBarsPadding().fillMaxSize(),
			topBar = {
				BackNavigationBar(
					onBack = { navigateBack() },
					title = stringResource(R.string.overview_title))
			}
		) { paddingValues ->
			ScaffoldContent(
				modifier = Modifier.padding(paddingValues),
				nestedScrollConnection = nestedScrollConnection,
				uiState = uiState
			)
			// Composed inside the scaffold content so it is rebuilt with the latest sheet action
			// on every recomposition.
			HandleBottomSheet(sheetAction = sheetAction)
		}
	}

	@Composable
	private fun HandleBottomSheet(sheetAction: SheetAction) {
		// Keyed on sheetAction, so each new action resets visibility: any action not equal to a
		// freshly built Closed() starts visible. This relies on SheetAction equality, not
		// identity.
		val showSheet = remember(sheetAction) { mutableStateOf(sheetAction != SheetAction.Closed()) }
		// Reports the dismissal once the sheet is no longer shown
		LaunchedEffect(showSheet.value) {
			// With a Closed action this is already false on first composition, so onDismissed runs
			// at once.
			if (!showSheet.value) {
				sheetAction.onDismissed()
			}
		}
		// Passes the state object itself rather than its value, so a write to it reaches the
		// LaunchedEffect above; the action draws the sheet body.
		StaticModalBottomSheet(visibleState = showSheet) {
			sheetAction.renderBottomSheet(this)
		}
	}
}
