/*
 * Renders the retrieval story's state. Each page is a padded column with a bold title, its text
 * and a stack of full-width buttons. The first button is filled and the others are outlined;
 * Hidden draws nothing.
 */
package de.priraria.steuerphone.feature.abruf.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R

/** The retrieval story's pages, each with the buttons its state offers. */
object AbrufStoryScreen {

    /**
     * On the confirmation page, the receipts text shows only when belegAbrufIncluded is true; null
     * and false both pick the plain text.
     */
    @Composable
    fun Content(state: AbrufStoryState) = when (state) {
        // Hidden draws nothing.
        AbrufStoryState.Hidden -> Unit
        is AbrufStoryState.FirstPage -> Page(
            state.title,
            state.text,
            colorResource(if (state.allSubscriptionsSuccessful) R.color.abruf_story_success else R.color.abruf_story_failure),
        ) { Action(R.string.abruf_story_close, state.onBack) }
        is AbrufStoryState.SecondPage -> Page(stringResource(R.string.abruf_story_persons_title), state.names.joinToString("\n")) {
            // Continue is the filled button; next and back are outlined.
            Action(R.string.abruf_story_continue, state.onContinueClick)
            Action(R.string.abruf_story_next, state.onNextPage, primary = false)
            Action(R.string.abruf_story_back, state.onBack, primary = false)
        }
        is AbrufStoryState.ConfirmPage -> Page(
            stringResource(R.string.abruf_story_confirm_title, state.year),
            stringResource(if (state.belegAbrufIncluded == true) R.string.abruf_story_confirm_receipts else R.string.abruf_story_confirm_text),
        ) {
            Action(R.string.abruf_story_continue, state.onContinueClick)
            // The next button appears only when onNextPage is not null.
            state.onNextPage?.let { Action(R.string.abruf_story_next, it, primary = false) }
            Action(R.string.abruf_story_back, state.onBack, primary = false)
        }
    }

    /**
     * The default Unspecified colour lets the text style's colour apply; only the first page
     * passes a colour.
     */
    @Composable
    private fun Page(
        title: String,
        text: String,
        titleColor: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Unspecified,
        actions: @Composable () -> Unit,
    ) = Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(title, color = titleColor, fontWeight = FontWeight.Bold)
        Text(text)
        actions()
    }

    /**
     * The label is a string resource id, read with stringResource.
     */
    @Composable
    private fun Action(label: Int, onClick: () -> Unit, primary: Boolean = true) =
        if (primary) Button(onClick, Modifier.fillMaxWidth()) { Text(stringResource(label)) }
        else OutlinedButton(onClick, Modifier.fillMaxWidth()) { Text(stringResource(label)) }
}
