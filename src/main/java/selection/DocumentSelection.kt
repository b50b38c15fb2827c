package selection

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import buttons.PrimaryButton
import de.priraria.feature.filing.supportingDocuments.SupportingDocsViewState
import resources.R
import theme.AppDimens

/**
 * The box's documents to choose from: each with its check box ([onToggle]) and a tap on its name
 * for its pages ([onOpen]); a chosen one carries the state's label. Below them the way out
 * without handing any in ([onExit]); back goes [onBack].
 */
@Composable
fun DocumentSelectionList(
    modifier: Modifier,
    state: SupportingDocsViewState.Content.Selection,
    listState: LazyListState,
    onOpen: (String) -> Unit,
    onToggle: (String) -> Unit,
    onExit: () -> Unit,
    onBack: () -> Unit,
) {
    BackHandler(onBack = onBack)
    LazyColumn(modifier, listState) {
        items(state.documents) { document ->
            val selected = document in state.selectedDocuments
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = selected, onCheckedChange = { onToggle(document) })
                Text(document, Modifier.weight(1f).clickable { onOpen(document) })
                if (selected) Text(state.selectedLabel, Modifier.padding(AppDimens.padding))
            }
        }
        item {
            TextButton(onClick = onExit) { Text(stringResource(R.string.supporting_docs_skip)) }
        }
    }
}

/** The box holds no recent document: the way to scan one. */
@Composable
fun EmptyDocumentsScreen(modifier: Modifier, onScan: () -> Unit) {
    Column(modifier.padding(AppDimens.padding)) {
        Text(stringResource(R.string.supporting_docs_empty))
        PrimaryButton(text = stringResource(R.string.supporting_docs_scan), onClick = onScan)
    }
}
