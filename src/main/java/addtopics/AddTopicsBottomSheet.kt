/*
 * Shows the bottom sheet for adding topics to a declaration. The view model drives it: a state
 * flow decides between a flat list, grouped topics, a no-match text or nothing. An event flow
 * reports saved topics back through onThemesAdded. While any loaded state shows, a search field
 * feeds every keystroke to that state's callback. Hiding the sheet removes it from composition,
 * which runs onReset.
 */
package addtopics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.feature.addtopics.view.composable.AddTopicsContainer
import de.priraria.feature.addtopics.viewModel.AddTopicsViewModel
import de.priraria.steuerphone.R

/**
 * The sheet to add topics to the declaration, open while [visible] is true: the search, the topics to check and
 * save. A dismiss calls [onDismiss]; added topics call [onThemesAdded]; [onReset] runs when the sheet closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddTopicsBottomSheet(
    visible: MutableState<Boolean>,
    viewModel: AddTopicsViewModel,
    onDismiss: () -> Unit,
    onThemesAdded: () -> Unit,
    onReset: () -> Unit,
) {
    // Returning early takes the effects below out of composition, so hiding the sheet ends the
    // event collection and triggers onReset.
    if (!visible.value) return
    LaunchedEffect(viewModel) {
        // Only ThemesAdded is acted on here; NoThemesSelected is collected but ignored.
        viewModel.addThemesEvent.collect { if (it == AddTopicsEvent.ThemesAdded) onThemesAdded() }
    }
    // onDispose runs when the sheet leaves composition, whether it was dismissed or hidden by the
    // caller.
    DisposableEffect(Unit) { onDispose(onReset) }
    // Empty is used until the view model's flow emits, so the sheet first shows no content.
    val state by viewModel.addThemesViewState.collectAsState(AddTopicsViewState.Empty)
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp)) {
            // Every loaded state carries onSearchChanged, so the field shows for all of them,
            // including no-match.
            val loaded = state as? AddTopicsViewState.Loaded
            if (loaded != null) {
                // Because it is remembered inside the branch, the text resets to empty whenever
                // the state leaves Loaded and comes back.
                var search by remember { mutableStateOf("") }
                // Each keystroke reports the text with isDone false; nothing here reports a
                // completed search.
                OutlinedTextField(
                    value = search,
                    onValueChange = { search = it; loaded.onSearchChanged(it, false) },
                    label = { Text(stringResource(R.string.add_topics_search)) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The when is exhaustive over the sealed states; Empty draws nothing under the search.
            when (val current = state) {
                is AddTopicsViewState.Loaded.Content -> {
                    TopicList(current.topics, current.onCheckedChange)
                    Button(onClick = current.onSave) { Text(stringResource(R.string.add_topics_save)) }
                }
                is AddTopicsViewState.Loaded.Grouped -> {
                    LazyColumn {
                        // Each group adds a bold title item followed by its topics' rows, in the
                        // map's order; the expanded flag is not read here.
                        current.groups.forEach { (title, topics) ->
                            item { Text(title, fontWeight = FontWeight.Bold) }
                            items(topics) { TopicRow(it, current.onCheckedChange) }
                        }
                    }
                    Button(onClick = current.onSave) { Text(stringResource(R.string.add_topics_save)) }
                }
                is AddTopicsViewState.Loaded.NoMatch, is AddTopicsViewState.Loaded.SearchEmpty ->
                    Text(stringResource(R.string.add_topics_no_match))
                // Empty leaves the sheet with neither list nor save button.
                AddTopicsViewState.Empty -> Unit
            }
        }
    }
}

@Composable
private fun TopicList(topics: List<AddTopicsContainer>, onCheckedChange: (AddTopicsContainer) -> Unit) {
    LazyColumn { items(topics) { TopicRow(it, onCheckedChange) } }
}

@Composable
private fun TopicRow(topic: AddTopicsContainer, onCheckedChange: (AddTopicsContainer) -> Unit) {
    // Both the row and its checkbox pass the topic back; the box reflects topic.checked, so it
    // only changes once the view model emits updated topics.
    Row(Modifier.fillMaxWidth().clickable { onCheckedChange(topic) }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = topic.checked, onCheckedChange = { onCheckedChange(topic) })
        Text(topic.title)
    }
}
