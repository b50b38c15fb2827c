/*
 * Switches between a button that starts adding topics and the topic list fed by the add-topics
 * view model, with a home button always below. A LaunchedEffect listens to the view model's
 * events. On ThemesAdded it closes the list, calls reset and then calls onRefundClick on the
 * refund view model. Topic rows call the handlers carried in the view state, and each help button
 * passes its topic's dialog path, tooltip and video to showHelp.
 */
package content

import addtopics.AddTopicsEvent
import addtopics.AddTopicsViewState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import de.priraria.core.network.api.modules.navigation.entities.ThemeTooltip
import de.priraria.core.network.api.modules.shared.entities.Video
import de.priraria.feature.addtopics.view.composable.AddTopicsContainer
import de.priraria.feature.addtopics.viewModel.AddTopicsViewModel
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.refund.viewmodel.RefundViewModel

/**
 * The sub page's Compose part: adding topics to the declaration (the topics to check, each with its help by
 * [showHelp], and save; once they are added, [reset] loads the page anew and the refund is loaded again) and the
 * way back to the main page ([returnToMain]).
 */
@Composable
fun SubPageContent(
    refundViewModel: RefundViewModel,
    addTopicsViewModel: AddTopicsViewModel,
    reset: () -> Unit,
    showHelp: (String, ThemeTooltip?, Video?) -> Unit,
    returnToMain: () -> Unit,
) {
    // Held by remember, not saved state, so it falls back to false whenever this composable leaves
    // the composition.
    var adding by remember { mutableStateOf(false) }
    // Keyed on the view model, so collection restarts only if a different one is passed; events
    // other than ThemesAdded are ignored.
    LaunchedEffect(addTopicsViewModel) {
        addTopicsViewModel.addThemesEvent.collect {
            if (it == AddTopicsEvent.ThemesAdded) {
                // The list closes before reset and the refund reload run.
                adding = false
                reset()
                refundViewModel.onRefundClick()
            }
        }
    }
    Column {
        if (adding) {
            // Collected only while adding; Empty stands until the flow first emits.
            val state by addTopicsViewModel.addThemesViewState.collectAsState(AddTopicsViewState.Empty)
            // Binding current allows smart casts, which the delegated state property does not.
            when (val current = state) {
                is AddTopicsViewState.Loaded.Content -> Topics(current.topics, current.onCheckedChange, current.onSave, showHelp)
                is AddTopicsViewState.Loaded.Grouped ->
                    Topics(current.groups.values.flatten(), current.onCheckedChange, current.onSave, showHelp)
                is AddTopicsViewState.Loaded.NoMatch, is AddTopicsViewState.Loaded.SearchEmpty ->
                    Text(stringResource(R.string.add_topics_no_match))
                // Nothing is drawn for Empty, though the home button still shows.
                AddTopicsViewState.Empty -> Unit
            }
        } else {
            // The view model is told first, then adding flips, so the state collection starts on
            // the same click.
            Button(onClick = { addTopicsViewModel.onAddThemeClicked(); adding = true }) {
                Text(stringResource(R.string.sub_page_add_topics))
            }
        }
        Button(onClick = returnToMain) { Text(stringResource(R.string.home)) }
    }
}

/**
 * One row per topic, then a single save button, which shows even when the list is empty.
 */
@Composable
private fun Topics(
    topics: List<AddTopicsContainer>,
    onCheckedChange: (AddTopicsContainer) -> Unit,
    onSave: () -> Unit,
    showHelp: (String, ThemeTooltip?, Video?) -> Unit,
) {
    topics.forEach { topic ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The new checked value is dropped; the topic goes to onCheckedChange, and the box
            // changes only when the state supplies a changed container.
            Checkbox(checked = topic.checked, onCheckedChange = { onCheckedChange(topic) })
            Text(topic.title)
            TextButton(onClick = { showHelp(topic.dialogPath, topic.themeTooltip, topic.videoContent) }) {
                Text(stringResource(R.string.help))
            }
        }
    }
    Button(onClick = onSave) { Text(stringResource(R.string.add_topics_save)) }
}
