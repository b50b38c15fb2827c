/*
 * Draws a centred column with a heading, two full-width buttons and a row of three text buttons.
 * It holds no state of its own: each tap only calls a lambda the caller passed in. The three text
 * buttons share one callback, each passing its own fixed ServiceContentType.
 */
package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R
import servicecontent.ServiceContentType

/**
 * The login's start screen: the intro for new users ([onStart]), the login ([onLogin]), and the
 * service pages (terms, privacy, contact) through [onServiceContentClick].
 */
@Composable
fun LoginWelcomeScreen(
    onStart: () -> Unit,
    onLogin: () -> Unit,
    onServiceContentClick: (ServiceContentType) -> Unit,
) {
    // spacedBy with CenterVertically puts 16 dp between the children and centres the whole group
    // in the height left inside the 24 dp padding.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.login_welcome_title), style = MaterialTheme.typography.headlineSmall)
        // Both main buttons fill the column's width, and the filled one marks start as the main
        // choice over login.
        Button(onClick = onStart, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.login_welcome_start)) }
        OutlinedButton(onClick = onLogin, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.login_welcome_login)) }
        // A Row does not wrap, so the three buttons sit side by side and are centred by the
        // column's horizontal alignment.
        Row {
            TextButton(onClick = { onServiceContentClick(ServiceContentType.TermsOfUse) }) { Text(stringResource(R.string.terms_of_use)) }
            TextButton(onClick = { onServiceContentClick(ServiceContentType.PrivacyPolicy) }) { Text(stringResource(R.string.privacy_policy)) }
            TextButton(onClick = { onServiceContentClick(ServiceContentType.Contact) }) { Text(stringResource(R.string.contact)) }
        }
    }
}
