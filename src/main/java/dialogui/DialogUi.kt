package dialogui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowModel
import kotlinx.coroutines.flow.StateFlow

/** A message over the screen until it is closed. */
@Composable
fun MessageDialog(message: String) {
    var open by remember(message) { mutableStateOf(true) }
    if (open) dialog.MessageDialog(text = message, onDismiss = { open = false })
}

/** A question answered yes (true) or no (false). */
@Composable
fun ConfirmDialog(state: String, onResult: (Boolean) -> Unit) {
    AlertDialog(
        onDismissRequest = { onResult(false) },
        text = { Text(state) },
        confirmButton = { TextButton({ onResult(true) }) { Text(stringResource(R.string.euro_popup_ok)) } },
        dismissButton = { TextButton({ onResult(false) }) { Text(stringResource(R.string.euro_selector_cancel)) } },
    )
}

/** A choice among [options]; the chosen one's index is handed on. */
@Composable
fun SelectionSheet(options: List<String>, onSelect: (Int) -> Unit) {
    Column {
        options.forEachIndexed { index, option ->
            Text(option, Modifier.clickable { onSelect(index) }.padding(16.dp))
        }
    }
}

/** The euro table's rows for editing: a row taken hands the table on to be changed. */
@Composable
fun DialogInputAdapter(state: EuroTableEditModel, uiEventHandler: (EuroTableEditModel) -> Unit) {
    Column {
        (state.value as? List<*>).orEmpty().filterIsInstance<EuroTableEditRowModel>().forEach { row ->
            Text(row.label, Modifier.clickable { uiEventHandler(state) }.padding(16.dp))
        }
    }
}

/** The screen's menu in its top bar: bookmark the page (when [showBookmark]; [menuState]: bookmarked) or be done. */
@Composable
fun Fragment.menuItems(menuState: StateFlow<Boolean>, showBookmark: Boolean = true, onAction: () -> Unit) {
    val bookmarked by menuState.collectAsState()
    val label = when {
        !showBookmark -> R.string.euro_menu_done
        bookmarked -> R.string.euro_menu_bookmarked
        else -> R.string.euro_menu_bookmark
    }
    TextButton(onAction) { Text(stringResource(label)) }
}
