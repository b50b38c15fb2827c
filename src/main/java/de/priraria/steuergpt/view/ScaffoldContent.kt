/*
 * Shows the SteuerGPT overview's body as a vertically scrolling column that also takes part in
 * nested scrolling through the given connection.
 */
package de.priraria.steuergpt.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import de.priraria.steuergpt.viewmodel.SteuerGptViewStates
import gm.ConversationContent

/** The SteuerGPT overview's content: the conversation, scrolling through [nestedScrollConnection]. */
@Composable
fun ScaffoldContent(modifier: Modifier, nestedScrollConnection: NestedScrollConnection, uiState: SteuerGptViewStates) =
    Column(modifier.nestedScroll(nestedScrollConnection).verticalScroll(rememberScrollState())) {
        // Only the Conversation state draws anything; Idle and Error leave the column empty.
        if (uiState is SteuerGptViewStates.Conversation) ConversationContent(Modifier, uiState)
    }
