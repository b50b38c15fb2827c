package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R

/** The property tax popup: what it is about, a button to the vendor's property tax page in the browser, and close. */
@Composable
fun GrundsteuerStartScreen(onClosePopup: () -> Unit, openWebViewInBrowser: () -> Unit) =
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.grundsteuer_title))
        Text(stringResource(R.string.grundsteuer_text), Modifier.padding(vertical = 8.dp))
        Button(onClick = openWebViewInBrowser, Modifier.fillMaxWidth()) { Text(stringResource(R.string.grundsteuer_open_browser)) }
        TextButton(onClick = onClosePopup, Modifier.fillMaxWidth()) { Text(stringResource(R.string.close)) }
    }
