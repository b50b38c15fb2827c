/*
 * Holds a card that fills the width and shows a bold title above a text, with 16 dp of padding
 * inside.
 */
package overview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The overview's card of the tax office's retrieval. */
object AbrufComponents {
    @Composable
    fun AbrufCard(title: String, text: AnnotatedString, modifier: Modifier = Modifier) {
        Card(modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(title, fontWeight = FontWeight.Bold)
                // The text is an AnnotatedString, so the caller can pass styled spans.
                Text(text)
            }
        }
    }
}
