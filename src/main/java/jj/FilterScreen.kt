/*
 * Renders a full-height filter sheet in three stacked parts: a header row with cancel, title and
 * an optional clear button, a scrolling list of the filter groups, and an apply button pinned
 * below. Every user action goes straight to a caller's lambda or to the callbacks carried in each
 * FilterItem, so the screen holds no state of its own and redraws from new arguments.
 */
package jj

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R
import filterview.FilterItem

/**
 * The box's filter screen: each filter group with its switches and entries (checking one calls the
 * group's handler), the number of documents the filters let through on the apply button; clearing
 * is offered while a filter is active ([isPremium]).
 */
@Composable
fun FilterScreen(
    isPremium: Boolean,
    filters: List<FilterItem>,
    documentsCount: Int,
    cancel: () -> Unit,
    apply: () -> Unit,
    clearFilters: () -> Unit,
) = Column(Modifier.fillMaxSize()) {
    // Read once here so that every label's asString call below resolves against the same context.
    val context = LocalContext.current
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = cancel) { Text(stringResource(R.string.cancel)) }
        Text(stringResource(R.string.filter_title), Modifier.weight(1f), fontWeight = FontWeight.Bold)
        if (isPremium) TextButton(onClick = clearFilters) { Text(stringResource(R.string.filter_clear)) }
    }
    // weight(1f) gives the scrolling list all the height left after the header and the button, so
    // the apply button stays visible however many groups there are.
    Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
        filters.forEach { group ->
            Text(group.label.asString(context), Modifier.padding(top = 16.dp), fontWeight = FontWeight.SemiBold)
            group.uiState.forEach { toggle ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(toggle.label.asString(context), Modifier.weight(1f))
                    Switch(checked = toggle.isChecked, onCheckedChange = toggle.onCheckedChanged)
                }
            }
            group.items.forEach { item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Reports the item's value with the new checked state to its group's handler;
                    // when isEnabled is false the box is greyed out and ignores taps.
                    Checkbox(item.isSelected, { group.onCheckedChanged(item.value, it) }, enabled = item.isEnabled)
                    Text(item.text.asString(context), Modifier.weight(1f))
                    item.description?.let { Text(it) }
                }
            }
        }
    }
    Button(onClick = apply, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // documentsCount is the format argument of filter_apply, so a count of 12 is placed into
        // the button text.
        Text(stringResource(R.string.filter_apply, documentsCount))
    }
}
