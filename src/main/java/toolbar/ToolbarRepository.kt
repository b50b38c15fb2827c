package toolbar

import de.priraria.steuerphone.R
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The state of the main screen's toolbar: the screens set it, the main activity shows it.
 */
@Singleton
class ToolbarRepository @Inject constructor() {
    private val state = MutableSharedFlow<ToolbarUiState>(replay = 1).apply { tryEmit(ToolbarUiState.defaultConfig()) }

    fun toolbarState(): SharedFlow<ToolbarUiState> = state.asSharedFlow()

    fun update(newState: ToolbarUiState) {
        state.tryEmit(newState)
    }

    /** Back to the default toolbar. */
    fun reset() = update(ToolbarUiState.defaultConfig())

    /** Shows the current state again (the activity rebuilds the toolbar from it). */
    fun refresh() = update(state.replayCache.last())

    companion object {
        val firstActionId: Int = R.id.action_search
        val secondActionId: Int = R.id.action_post_box
        val thirdActionId: Int = R.id.action_notes_global
        val fourthActionId: Int = R.id.action_details
        val drawerItemId: Int = R.id.hamburger

        /** Every menu item of the toolbar, shown. */
        val defaultItems: Map<Int, Boolean> =
            listOf(firstActionId, secondActionId, thirdActionId, fourthActionId, drawerItemId).associateWith { true }
    }
}
