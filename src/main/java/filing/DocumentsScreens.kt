package filing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import buttons.BackButton
import buttons.PrimaryButton
import resources.R
import theme.AppDimens

/**
 * The frame of the supporting documents' screens: the title with its back arrow, the [content], the
 * [bottomBar] and, with [scanAction], the button that scans a document (only its word while the
 * list is not scrolled: the scroll state comes first, the scan second).
 */
@Composable
fun DocumentsScaffold(
    title: String,
    onBack: () -> Unit,
    scanAction: Pair<Boolean, () -> Unit>? = null,
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (Modifier) -> Unit,
) {
    Scaffold(
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                BackButton(onClick = onBack)
                Text(title, style = MaterialTheme.typography.titleLarge)
            }
        },
        bottomBar = bottomBar,
        floatingActionButton = {
            scanAction?.let { (scrolled, onScan) ->
                ExtendedFloatingActionButton(onClick = onScan, expanded = !scrolled, icon = { Text("+") }, text = {
                    Text(stringResource(R.string.supporting_docs_scan))
                })
            }
        },
    ) { padding -> content(Modifier.padding(padding)) }
}

/** The assistant could not start: a message and the way out. */
@Composable
fun StartAssistantErrorScreen(onExit: () -> Unit) {
    Column(Modifier.padding(AppDimens.padding)) {
        Text(stringResource(R.string.supporting_docs_start_error))
        PrimaryButton(text = stringResource(R.string.supporting_docs_close), onClick = onExit)
    }
}

/** The server hands in documents only for an identified user: the dialog leads to the identification. */
@Composable
fun VerificationErrorDialog(error: Throwable, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onConfirm,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.supporting_docs_identify)) } },
        text = { Text(stringResource(R.string.supporting_docs_verification_error)) },
    )
}
