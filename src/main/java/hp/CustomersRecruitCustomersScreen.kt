/*
 * Draws the recommendation popup as one centred column built from the model: a close button, the
 * picture, title and description from resources, a full-width share button, and an optional action
 * button. Each click goes straight to close or to one of the model's listeners; the screen keeps
 * no state of its own.
 */
package hp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogOverview.model.CustomerRecruitCustomersModel

/** The recommendation popup: picture, title and text, the button of its action, sharing the link, closing. */
@Composable
fun CustomersRecruitCustomersScreen(model: CustomerRecruitCustomersModel, close: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // align(Alignment.End) moves only this button to the column's end edge; the other children
        // stay centred.
        TextButton(onClick = close, modifier = Modifier.align(Alignment.End)) { Text(stringResource(R.string.close)) }
        // A null contentDescription marks the picture as decoration, so screen readers skip it.
        Image(painter = painterResource(model.image), contentDescription = null)
        Text(stringResource(model.title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(model.description), style = MaterialTheme.typography.bodyLarge)
        Button(onClick = model.shareListener, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.recruit_customers_share)) }
        // With no action text resource the button is left out; with one, its click runs
        // actionListener.
        model.action?.let { action ->
            TextButton(onClick = model.actionListener) { Text(stringResource(action)) }
        }
    }
}
