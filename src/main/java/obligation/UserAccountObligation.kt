/*
 * Draws the account notice as a full-width surface holding a column with a large title, the
 * explanatory text and a full-width button. The composable keeps no state; the button only calls
 * onClose, so the caller decides what closing does.
 */
package obligation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R

/** The guide's notice that going on needs a user account: its title, its text and a button that closes it ([onClose]). */
@Composable
fun UserAccountObligation(onClose: () -> Unit) {
    Surface(Modifier.fillMaxWidth()) {
        // 24 dp of padding around the content and 16 dp of space between the title, the text and
        // the button.
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.guide_account_obligation_title), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.guide_account_obligation_text))
            Button(onClick = onClose, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.guide_account_obligation_close))
            }
        }
    }
}
