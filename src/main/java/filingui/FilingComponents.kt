package filingui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import assessment.AssessmentComparison
import assessment.FilingDocumentType
import assessment.FilingInfo
import de.priraria.steuerphone.R
import filing.FilingState

/** The overview's filing card: ready to file, or filed. */
object FilingComponents {

    /** The filed declaration; [onNewFiling] starts a new filing of it. */
    @Composable
    fun SubmittedFilingView(state: FilingState.Submitted, modifier: Modifier = Modifier, onNewFiling: () -> Unit) {
        Card(modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.filing_card_submitted), fontWeight = FontWeight.Bold)
                TextButton(onClick = onNewFiling) { Text(stringResource(R.string.filing_card_new_filing)) }
            }
        }
    }

    /**
     * The way to file: [onFiling] files, [onDocument] opens the declaration's forms (whether the partner's),
     * [onInfo] tells of the filing, [onComparison] compares the assessment when [filingInfo] holds one.
     */
    @Composable
    fun ReadyFilingView(
        state: FilingState.Ready,
        modifier: Modifier = Modifier,
        onDocument: (FilingDocumentType, Boolean) -> Unit,
        onFiling: () -> Unit,
        onComparison: (AssessmentComparison?) -> Unit,
        onInfo: () -> Unit,
        filingInfo: FilingInfo,
    ) {
        Card(modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.filing_card_ready), fontWeight = FontWeight.Bold)
                filingInfo.text?.let { Text(it) }
                filingInfo.deadline?.let { Text(it) }
                Button(onClick = onFiling) { Text(stringResource(R.string.filing_card_file)) }
                TextButton(onClick = { onDocument(FilingDocumentType.Elster(true), false) }) {
                    Text(stringResource(R.string.filing_card_forms))
                }
                filingInfo.assessmentComparison?.let { comparison ->
                    TextButton(onClick = { onComparison(comparison) }) { Text(stringResource(R.string.filing_card_comparison)) }
                }
                TextButton(onClick = onInfo) { Text(stringResource(R.string.filing_card_info)) }
            }
        }
    }
}
