package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A popup with [title], [message] and one button ([confirmText]). */
@Composable
fun AlertDialogContent(onDismiss: () -> Unit, title: String, onConfirm: () -> Unit, confirmText: String, message: String) =
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
    )

/** An information popup: [title], [description] and its confirm button. */
@Composable
fun SimpleInfoPopup(title: String, description: String, confirmText: String, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    AlertDialogContent(onDismiss, title, onConfirm, confirmText, description)
