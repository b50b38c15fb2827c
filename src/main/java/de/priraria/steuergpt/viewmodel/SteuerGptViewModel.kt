package de.priraria.steuergpt.viewmodel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import qh.CoroutineDispatchers
import sy.n0_2
import sy.p0_2
import sy.z_2
import session.SessionHandler

@HiltViewModel
class SteuerGptViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {
    /**
     * The onShowError callback moves viewState to Error, and dismissing that error moves it back
     * to Idle.
     */
    val uiState: n0_2<UiState> = p0_2.a<UiState>(
        UiState.Default(
            onDismiss = {},
            onShowError = { showErrorState() }
        )
    )

    private val _viewState: z_2<ViewState> = p0_2.a<ViewState>(ViewState.Idle())
    val viewState: n0_2<ViewState> = _viewState

    private fun resetState() {
        _viewState.value = ViewState.Idle()
    }

    private fun showErrorState() {
        // Dismissing the error calls resetState, so viewState returns to Idle.
        _viewState.value = ViewState.Error(onDismiss = { resetState() })
    }

}
