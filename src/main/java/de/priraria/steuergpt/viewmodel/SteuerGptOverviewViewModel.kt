/*
 * Holds the SteuerGPT overview's state as read-only flows with fixed starting values: the
 * conversation state and a closed sheet. Nothing in the class changes them.
 */
package de.priraria.steuergpt.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import qh.CoroutineDispatchers
import session.SessionHandler

/** The SteuerGPT overview: the conversation it shows and its bottom sheet (closed). */
@HiltViewModel
class SteuerGptOverviewViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {
    /**
     * Typed as StateFlow, so screens can read the state but not set it.
     */
    val uiState: StateFlow<SteuerGptViewStates> = MutableStateFlow<SteuerGptViewStates>(SteuerGptViewStates.Conversation())

    /**
     * Closed equals every other Closed, so a fresh instance compares equal to the current one.
     */
    val sheetAction: StateFlow<SheetAction> = MutableStateFlow<SheetAction>(SheetAction.Closed())
}
