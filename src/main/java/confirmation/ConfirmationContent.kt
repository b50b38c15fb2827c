package confirmation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import buttons.PrimaryButton
import de.priraria.feature.filing.supportingDocuments.SupportingDocsViewState
import resources.R
import theme.AppDimens

/**
 * The chosen documents before they are sent (a tap on one shows its pages, [onOpen]): the button
 * that sends them ([onSubmit]), while sending none; after a failure the retry ([onRetry]); once
 * the server took them, the way to the declaration's overview ([onExit] with true).
 */
@Composable
fun ConfirmationContent(
    modifier: Modifier,
    state: SupportingDocsViewState.Content.Confirmation,
    onOpen: (String) -> Unit,
    onSubmit: () -> Unit,
    onExit: (Boolean) -> Unit,
    onRetry: () -> Unit,
) {
    Column(modifier.padding(AppDimens.padding)) {
        state.documents.forEach { document -> Text(document, Modifier.clickable { onOpen(document) }) }
        when {
            state.submitted -> {
                Text(stringResource(R.string.supporting_docs_submitted))
                PrimaryButton(text = stringResource(R.string.supporting_docs_to_overview), onClick = { onExit(true) })
            }
            state.failed -> {
                Text(stringResource(R.string.supporting_docs_failed))
                PrimaryButton(text = stringResource(R.string.supporting_docs_retry), onClick = onRetry)
            }
            else -> PrimaryButton(text = stringResource(R.string.supporting_docs_submit), enabled = !state.submitting, onClick = onSubmit)
        }
    }
}
