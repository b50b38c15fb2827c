package base

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import boxstate.PopupState
import de.priraria.steuerphone.R
import navigation.DialogNavigator

/**
 * Shows the box settings' popup: a shop or manage page opens in the browser, an error offers the
 * way to the settings, a deletion asks first. Each popup shows once until the next one.
 */
@Composable
fun setPopupState(popupState: PopupState, navigator: DialogNavigator) {
    val shown = remember(popupState) { mutableStateOf(true) }
    if (!shown.value) return
    val close = { shown.value = false }
    when (popupState) {
        is PopupState.Result -> LaunchedEffect(popupState) { navigator.openUrl(popupState.url); close() }
        is PopupState.Password -> LaunchedEffect(popupState) { navigator.openUrl(popupState.url); close() }
        is PopupState.ErrorNavigation -> AlertDialog(
            onDismissRequest = close,
            title = { Text(stringResource(R.string.error_title)) },
            confirmButton = { TextButton({ close(); popupState.action() }) { Text(stringResource(R.string.ok)) } },
        )
        is PopupState.DeleteDialog -> AlertDialog(
            onDismissRequest = close,
            text = { Text(stringResource(R.string.delete_allowed_address, popupState.address)) },
            confirmButton = { TextButton({ close(); popupState.action() }) { Text(stringResource(R.string.delete_allowed_address_confirm)) } },
            dismissButton = { TextButton(close) { Text(stringResource(R.string.cancel)) } },
        )
        PopupState.Hidden -> Unit
    }
}
