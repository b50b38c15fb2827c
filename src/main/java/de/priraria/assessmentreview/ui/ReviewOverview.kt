/*
 * Draws the assessment review's overview from a ViewState: a progress indicator while loading, or
 * a scrolling list with the title, a relevant-only switch, the state's actions as section titles
 * or value lines, and buttons for the PDF and the info. Every event goes back through the state's
 * callbacks, and the only state held here is the switch's position.
 */
package de.priraria.assessmentreview.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import de.priraria.assessmentreview.R
import text.AppText
import text.TextStyles
import theme.AppDimens
import ye.ActionIds
import ye.ViewState

/**
 * The assessment review's overview: its title, the switch between the relevant lines and all, each
 * line with the tax office's value, the return's and their difference (green in the taxpayer's
 * favour, red against it; bold while not read; a tap opens its detail), the comparison's PDF and
 * the info.
 */
@Composable
fun ReviewOverview(paddingValues: PaddingValues, state: ViewState) {
    when (state) {
        ViewState.Loading -> CircularProgressIndicator(Modifier.padding(paddingValues).padding(AppDimens.padding))
        is ViewState.Content -> {
            // The switch starts on each time the Content branch is entered. Because remember has
            // no key, the position survives recompositions with new content but resets to true
            // after a Loading state has replaced it.
            var relevant by remember { mutableStateOf(true) }
            LazyColumn(Modifier.padding(paddingValues).padding(AppDimens.padding)) {
                item { AppText(state.title, style = TextStyles.headline) }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        AppText(stringResource(R.string.assessment_review_relevant_only), Modifier.weight(1f))
                        // The local flag is set before onLoading gets the new value, so the switch
                        // moves at once whatever the callback does.
                        Switch(checked = relevant, onCheckedChange = { relevant = it; state.onLoading(it) })
                    }
                }
                items(state.actions) { action ->
                    when (action) {
                        is ActionIds.Title -> AppText(action.value, style = TextStyles.title)
                        is ActionIds.Line -> ReviewLine(action)
                    }
                }
                item {
                    Row {
                        // openPdf and onEmit are handed to the buttons unchanged, so each tap
                        // calls them with no arguments.
                        TextButton(onClick = state.openPdf) { AppText(stringResource(R.string.assessment_review_pdf)) }
                        TextButton(onClick = state.onEmit) { AppText(stringResource(R.string.assessment_review_info)) }
                    }
                }
            }
        }
    }
}

@Composable
private fun ReviewLine(line: ActionIds.Line) {
    val color = when (line.differenceType) {
        // Happy draws the difference in green and Sad in red, while None sets no colour, so that
        // text keeps its default.
        ActionIds.Difference.Happy -> Color(0xFF2E7D32)
        ActionIds.Difference.Sad -> Color(0xFFC62828)
        ActionIds.Difference.None -> Color.Unspecified
    }
    Row(
        Modifier.fillMaxWidth().clickable(enabled = line.action != null) { line.action?.invoke() }.padding(vertical = AppDimens.padding),
    ) {
        // Widths split 2:1:1:1, so the label takes two fifths of the row. It is bold exactly when
        // visited is true, and any null text shows as empty.
        AppText(line.value.orEmpty(), Modifier.weight(2f), fontWeight = if (line.visited) FontWeight.Bold else null)
        AppText(line.amount.orEmpty(), Modifier.weight(1f))
        AppText(line.amountMy.orEmpty(), Modifier.weight(1f))
        AppText(line.difference.orEmpty(), Modifier.weight(1f), color = color)
    }
}
