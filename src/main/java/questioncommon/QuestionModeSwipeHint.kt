package questioncommon

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R

/** The hint at the foot of the question mode: swipe up for the next question. */
val QuestionModeSwipeHint: @Composable () -> Unit = {
    Text(stringResource(R.string.question_mode_swipe_hint), Modifier.padding(16.dp))
}
