package de.priraria.steuerphone.feature.dialogInput.table.regular

import android.os.Parcelable
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewRowModel
import de.priraria.steuerphone.global.navigation.NavigationState
import dialogdata.DialogRepository
import kotlinx.coroutines.flow.MutableStateFlow
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The rows of a regular table (the table control [tableVariableId] of the form page at a path),
 * loaded from the backend; [navigation] is the row chosen, back hands the result to the form.
 */
class RegularTableRowViewModel @AssistedInject constructor(
    @Assisted("title") val title: String,
    @Assisted("actionId") val actionId: String,
    @Assisted("tableVariableId") val tableVariableId: String,
    @Assisted val columns: Array<String>?,
    @Assisted("sort") val sort: String?,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val dialogRepository: DialogRepository,
) : BaseViewModel(dispatchers, sessionHandler) {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("title") title: String,
            @Assisted("actionId") actionId: String,
            @Assisted("tableVariableId") tableVariableId: String,
            columns: Array<String>?,
            @Assisted("sort") sort: String?,
        ): RegularTableRowViewModel
    }

    val state = MutableStateFlow<Any>(NavigationState.Initial)
    val uiEvent = MutableStateFlow<UiEvent?>(null)
    val navigation = MutableStateFlow<TableViewRowModel?>(null)
    val menu = MutableStateFlow(false)

    /** Loads the page at [path] and shows its table's rows; a page without the table, or a failed load, is told as a message. */
    fun openPath(path: String) {
        launchSafe(block = {
            val page = dialogRepository.getDialog(taxYear, path, true)
            val table = page.allControls.filterIsInstance<TableViewModel>().let { tables ->
                tables.firstOrNull { it.name == tableVariableId } ?: tables.firstOrNull()
            }
            if (table == null) uiEvent.value = UiEvent.Message(page.title)
            else state.value = RegularTableRowState.Content(
                RegularTableRowData(page, title, rowsOf(table)),
                onBack = { uiEvent.value = UiEvent.Result(null) },
                onAction = { navigation.value = null },
                onRow = { navigation.value = it },
            )
        }, exceptionBlock = { uiEvent.value = UiEvent.Message(it.message.orEmpty()) })
    }

    private fun rowsOf(table: TableViewModel): List<TableViewRowModel> =
        (table.value as? List<*>).orEmpty().filterIsInstance<TableViewRowModel>().filterNot { it.isEmptyRow }
}

/** The page, the toolbar's title and the table's rows. */
class RegularTableRowData(val definition: DialogInputModel, val toolbarInfo: String, val rows: List<TableViewRowModel>)

sealed class RegularTableRowState {
    /** [onAction]: the menu's action (the chosen row is let go); [onRow] chooses a row. */
    class Content(
        val data: RegularTableRowData,
        val onBack: () -> Unit,
        val onAction: () -> Unit,
        val onRow: (TableViewRowModel) -> Unit,
    ) : RegularTableRowState()
}

/** What the row screen shows over its content, or hands back to the form ([Result]). */
sealed class UiEvent {
    class Message(val message: String) : UiEvent()
    class Dialog(val title: String, val text: String) : UiEvent()
    class Confirm(val title: String, val text: String) : UiEvent()
    class Result(val action: Parcelable?) : UiEvent()
    object Idle : UiEvent()
}
