package toolbar

import de.priraria.steuerphone.R
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import toolbarstate.ToolbarState

/**
 * The toolbar the screens ask for: each screen sets its [ToolbarUiState] when it shows, the main
 * activity collects [toolbarState] and draws it.
 */
@Singleton
class ToolbarRepository @Inject constructor() {

    private val state = MutableStateFlow<ToolbarState>(ToolbarState.Legacy())
    /** The toolbar the screens asked for last (the loading mode aside). */
    var last: ToolbarUiState = ToolbarUiState.Default
        private set

    fun toolbarState(): StateFlow<ToolbarState> = state.asStateFlow()

    fun update(uiState: ToolbarUiState) {
        // The loading mode lasts while a screen loads: refresh() shows the screen's own toolbar again.
        if (uiState != ToolbarUiState.LoadingMode) last = uiState
        state.value = uiState.toToolbarState()
    }

    fun set(uiState: ToolbarUiState) = update(uiState)

    fun setState(uiState: ToolbarUiState) = update(uiState)

    fun updateState(uiState: ToolbarUiState) = update(uiState)

    fun setToolbarState(uiState: ToolbarUiState) = update(uiState)

    fun setConfig(uiState: ToolbarUiState) = update(uiState)

    fun updateConfig(uiState: ToolbarUiState) = update(uiState)

    fun setConfiguration(uiState: ToolbarUiState) = update(uiState)

    fun updateConfiguration(uiState: ToolbarUiState) = update(uiState)

    fun hide() = update(ToolbarUiState.Hidden)

    fun hideToolbar() = hide()

    /** Back to the default toolbar. */
    fun reset() = update(ToolbarUiState.Default)

    fun clear() = hide()

    /** Shows the last state again (after the activity's menu was rebuilt). */
    fun refresh() {
        state.value = last.toToolbarState()
    }

    private fun ToolbarUiState.toToolbarState(): ToolbarState = when (this) {
        ToolbarUiState.Hidden -> ToolbarState.Hidden
        ToolbarUiState.Default -> ToolbarState.Legacy(menuItems = actionIds.associateWith { true })
        ToolbarUiState.LoadingMode -> ToolbarState.Legacy(menuItems = actionIds.associateWith { false })
        is ToolbarUiState.Menu -> ToolbarState.Legacy()
        is ToolbarUiState.ToolbarConfig -> ToolbarState.Legacy(
            title = title,
            subTitle = subTitle,
            appearance = theme,
            menuItems = visibleItems,
            backIcon = backAction?.icon,
            backAction = backAction?.onClick,
        )
    }

    companion object {
        /** The ids of the toolbar's action items and of the filing steps. */
        val firstActionId: Int = R.id.action_post_box
        val secondActionId: Int = R.id.action_notes_global
        val thirdActionId: Int = R.id.action_search
        val fourthActionId: Int = R.id.action_details
        val firstStepId: Int = R.id.toolbar_step_1
        val secondStepId: Int = R.id.toolbar_step_2
        val thirdStepId: Int = R.id.toolbar_step_3
        val fourthStepId: Int = R.id.toolbar_step_4

        fun firstActionId(): Int = firstActionId

        fun secondActionId(): Int = secondActionId

        fun thirdActionId(): Int = thirdActionId

        fun fourthActionId(): Int = fourthActionId

        private val actionIds = listOf(firstActionId, secondActionId, thirdActionId, fourthActionId)

        /** The form screen's menu items: help, bookmark, more (its action sheet), close. */
        val helpMenuItemId: Int = R.id.action_details
        val bookmarkMenuItemId: Int = R.id.action_notes_global
        val moreMenuItemId: Int = R.id.action_more
        val closeMenuItemId: Int = R.id.action_close
    }
}
