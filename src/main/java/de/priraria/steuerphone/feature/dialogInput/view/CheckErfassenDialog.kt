package de.priraria.steuerphone.feature.dialogInput.view

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import de.priraria.steuerphone.R

/**
 * The check of the receipt entry that is open in the basket: confirm captures it (its success
 * shows), refuse leads back to the form page. Nothing shows while no entry is open.
 */
@Composable
fun CheckErfassenDialog(checkDialogViewModel: ReceiptBasketViewModel) {
    val entry by checkDialogViewModel.modalOpen.collectAsState()
    val open = entry ?: return
    val success = stringResource(R.string.euro_erfassen_success_text, open.second ?: open.first)
    AlertDialog(
        onDismissRequest = { checkDialogViewModel.setModalOpen(null, null) },
        title = { Text(stringResource(R.string.euro_erfassen_check_title)) },
        confirmButton = {
            TextButton({ checkDialogViewModel.onEntryChecked(true, success) }) {
                Text(stringResource(R.string.euro_selector_check))
            }
        },
        dismissButton = {
            TextButton({ checkDialogViewModel.onEntryChecked(false, null) }) {
                Text(stringResource(R.string.euro_selector_cancel))
            }
        },
    )
}
