/*
 * Holds two state flows for a bottom sheet screen: a fixed sheet state, whose error callback
 * switches the separate view state to an error, and that error's dismiss callback, which sets the
 * view state back to idle.
 */
package de.priraria.steuergpt.viewmodel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import qh.CoroutineDispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import session.SessionHandler

@HiltViewModel
class SteuerGptViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {
    /**
     * This flow is exposed read-only and never reassigned. Only its callbacks act, and they reach
     * the view state through showErrorState.
     */
    val uiState: StateFlow<BottomSheetState> = MutableStateFlow<BottomSheetState>(
        BottomSheetState.Default(
            onDismiss = {},
            onShowError = { showErrorState() }
        )
    )

    private val _viewState: MutableStateFlow<SteuerGptViewStates> = MutableStateFlow<SteuerGptViewStates>(SteuerGptViewStates.Idle())
    val viewState: StateFlow<SteuerGptViewStates> = _viewState

    private fun resetState() {
        _viewState.value = SteuerGptViewStates.Idle()
    }

    private fun showErrorState() {
        _viewState.value = SteuerGptViewStates.Error(onDismiss = { resetState() })
    }

}
