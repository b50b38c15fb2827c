package boxplus

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R
import text.BodyText

/** The sheet that offers Box Plus: what it brings, and the button that books it ([onConfirm]). */
@Composable
fun BoxPlusSheetContent(onConfirm: () -> Unit) = Column(Modifier.fillMaxWidth().padding(16.dp)) {
    BodyText(stringResource(R.string.box_plus_offer))
    Button(onClick = onConfirm, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text(stringResource(R.string.box_plus_book)) }
}
