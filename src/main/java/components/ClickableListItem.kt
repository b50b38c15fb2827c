package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A list row on the surface colour that hands a tap to [onClick]; its [content] is centred vertically. */
@Composable
fun ClickableListItem(modifier: Modifier, onClick: () -> Unit, content: @Composable () -> Unit) =
    Surface(color = MaterialTheme.colorScheme.surface) {
        Box(modifier.fillMaxWidth().clickable(onClick = onClick), contentAlignment = Alignment.CenterStart) { content() }
    }
