package dialog

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import de.priraria.steuerphone.R
import kotlinx.coroutines.flow.StateFlow

/** [MessageDialog] that closes itself when dismissed. */
@Composable
private fun ClosingDialog(title: String?, text: String) {
    var open by remember(title, text) { mutableStateOf(true) }
    if (open) MessageDialog(title = title, text = text, onDismiss = { open = false })
}

/** A table screen's message. */
@Composable
fun ShowMessage(message: String) = ClosingDialog(null, message)

/** A table screen's dialog with its title. */
@Composable
fun ShowDialog(title: String, text: String) = ClosingDialog(title, text)

/** A table screen's note that asks for the user's attention before going on. */
@Composable
fun ShowConfirm(title: String, text: String) = ClosingDialog(title, text)

/** A table screen's menu in its top bar: one action, shown enabled (or not) by [enabled] or [menu]. */
@Composable
fun Fragment.tableMenuItems(menu: StateFlow<Boolean>, enabled: Boolean, onAction: () -> Unit) {
    val active by menu.collectAsState()
    TextButton(onAction, enabled = enabled || active) { Text(stringResource(R.string.euro_menu_done)) }
}
