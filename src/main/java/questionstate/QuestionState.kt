package questionstate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.questionMode.QuestionModeState

/** What follows the questions of a page: once all are answered, the way on to the next page. */
@Composable
fun QuestionStateContent(state: QuestionModeState) {
    if (state is QuestionModeState.Finished) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.question_mode_finished))
            Button(state.onNext) { Text(stringResource(R.string.question_mode_next_page)) }
        }
    }
}

/** Over the page while questions are asked: which question of how many. */
@Composable
fun QuestionStateOverlay(state: QuestionModeState?) {
    if (state is QuestionModeState.Asking) {
        Text(stringResource(R.string.question_mode_progress, state.question, state.count), Modifier.padding(16.dp))
    }
}
