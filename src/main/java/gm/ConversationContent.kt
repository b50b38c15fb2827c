/*
 * Fills the space the caller's modifier allows, padded by 16 dp, and shows the assistant's
 * greeting in one column.
 */
package gm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuergpt.viewmodel.SteuerGptViewStates
import de.priraria.steuerphone.R

/** The SteuerGPT conversation: the assistant's greeting (the state holds no messages). */
@Composable
fun ConversationContent(modifier: Modifier, viewState: SteuerGptViewStates.Conversation) =
    Column(modifier.fillMaxSize().padding(16.dp)) {
        // The greeting comes from string resources through stringResource, so it follows the app's
        // current locale.
        Text(stringResource(R.string.steuergpt_greeting))
    }
