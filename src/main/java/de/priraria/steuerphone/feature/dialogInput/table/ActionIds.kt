package de.priraria.steuerphone.feature.dialogInput.table

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.global.navigation.ScreenState
import dialogdata.DialogRepository
import dialogui.BookmarkHandler
import kotlinx.coroutines.flow.MutableStateFlow
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The euro table screen's view model: the form page at a path is loaded from the backend, its
 * euro table ([inputState]: rows and sum) shown as an overview; a row opens its input, back hands
 * the result to the form. The menu bookmarks the page ([menuState]: bookmarked).
 */
class ActionIds @AssistedInject constructor(
    @Assisted val title: String,
    @Assisted private val bookmarkHandler: BookmarkHandler,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val dialogRepository: DialogRepository,
) : BaseViewModel(dispatchers, sessionHandler) {

    @AssistedFactory
    interface Factory {
        fun create(title: String, bookmarkHandler: BookmarkHandler): ActionIds
    }

    val screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val events = MutableStateFlow<DialogInputEvent?>(null)
    val inputState = MutableStateFlow<EuroTableEditModel?>(null)
    val menuState = MutableStateFlow(false)

    /** Loads the page at [path]; a page without a euro table, or a failed load, is told as a message. */
    fun openPath(path: String) {
        screenState.value = ScreenState.Loading
        launchSafe(block = {
            val page = dialogRepository.getDialog(taxYear, path, true)
            val table = page.allControls.filterIsInstance<EuroTableEditModel>().firstOrNull()
            if (table == null) {
                events.value = DialogInputEvent.Info(page.title)
            } else {
                inputState.value = table
                menuState.value = bookmarkHandler.isBookmarked(path)
                showOverview(page)
            }
        }, exceptionBlock = { events.value = DialogInputEvent.Info(it.message.orEmpty()) })
    }

    private fun showOverview(page: DialogInputModel) {
        screenState.value = EuroTableState.Overview(
            table = page,
            bookmark = page.bookmark,
            onBack = { events.value = DialogInputEvent.Result(it) },
            onMenuAction = { menuState.value = bookmarkHandler.toggle(page.dialogPath.orEmpty(), page.title) },
            onRow = { row ->
                screenState.value = EuroTableState.RowInput(
                    EuroTableRow(page, page.bookmark, row),
                    onBack = { showOverview(page) },
                    onMenuAction = { showOverview(page) },
                )
            },
        )
    }
}
