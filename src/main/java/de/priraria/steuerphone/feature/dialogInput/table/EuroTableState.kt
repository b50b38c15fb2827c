package de.priraria.steuerphone.feature.dialogInput.table

import android.os.Parcelable
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone.global.navigation.ScreenState

/** The euro table screen: the table's overview (its rows and sum) or one row's input. */
sealed class EuroTableState : ScreenState() {
    /** [onBack] hands the chosen action (null: none) back to the form; [onRow] opens a row. */
    class Overview(
        val table: DialogInputModel,
        val bookmark: BookmarkItem?,
        val onBack: (Parcelable?) -> Unit,
        val onMenuAction: () -> Unit,
        val onRow: (EuroTableEditRowModel) -> Unit,
    ) : EuroTableState()

    class RowInput(val row: EuroTableRow, val onBack: () -> Unit, val onMenuAction: () -> Unit) : EuroTableState()
}

/** A row of the euro table with the page ([section]) it belongs to. */
class EuroTableRow(val section: DialogInputModel, val bookmark: BookmarkItem?, val model: EuroTableEditRowModel)

/** What the euro table screen shows over its content, or hands back to the form ([Result]). */
sealed class DialogInputEvent {
    class Dialog(val state: String, val onResult: (Boolean) -> Unit) : DialogInputEvent()
    class Edit(val state: EuroTableEditModel, val onChange: (EuroTableEditModel) -> Unit) : DialogInputEvent()
    class Info(val message: String) : DialogInputEvent()
    class Select(val options: List<String>, val onSelect: (Int) -> Unit) : DialogInputEvent()
    class Sheet(val state: EuroTableEditRowModel, val onAction: (Int) -> Unit) : DialogInputEvent()
    class Warning(val message: String) : DialogInputEvent()
    class Result(val action: Parcelable?) : DialogInputEvent()
    object None : DialogInputEvent()
}
