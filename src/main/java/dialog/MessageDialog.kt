package dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** A dialog that tells [text] and, below it, the [message] of what went wrong; OK or dismissing it calls [onDismiss]. */
@Composable
fun MessageDialog(title: String? = null, text: String? = null, message: String? = null, onDismiss: () -> Unit = {}) = AlertDialog(
    onDismissRequest = onDismiss,
    title = title?.let { heading -> @Composable { Text(heading) } },
    text = { Text(listOfNotNull(text, message).joinToString("\n")) },
    confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
)
