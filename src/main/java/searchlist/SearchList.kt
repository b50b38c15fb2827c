/*
 * Renders one branch per GlobalSearchState: nothing for Default, a spinner while loading, and a
 * hint when there is nothing to list. Suggested terms appear as tappable rows, and found entries
 * are grouped under their type. Taps go back through the callbacks, and the state itself is never
 * changed here.
 */
package searchlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.core.network.api.modules.search.entities.SearchEntry
import de.priraria.core.network.api.modules.search.entities.SearchType
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.search.model.GlobalSearchState

/**
 * What the search shows for its state: the entries found by type (a video's entry with a button for its
 * description), the terms that fit while typing, or why nothing is listed.
 */
@Composable
fun SearchList(
    state: GlobalSearchState,
    onItemClicked: (SearchType, SearchEntry) -> Unit,
    onShowVideo: (String, String?) -> Unit,
    onAlternativeSearchClicked: (String) -> Unit,
) = when (state) {
    GlobalSearchState.Default -> Unit
    GlobalSearchState.Loading -> CircularProgressIndicator(Modifier.padding(24.dp))
    // Shown when the term is too short to search; the next branch instead puts the current term
    // into its message.
    GlobalSearchState.NoItemsState.BelowMinCharTreshold -> Hint(stringResource(R.string.search_min_chars))
    is GlobalSearchState.NoItemsState.NoItemsForTerm -> Hint(stringResource(R.string.search_no_results, state.currentTerm))
    is GlobalSearchState.SearchTermsFound -> LazyColumn(Modifier.fillMaxWidth()) {
        // A suggested term has no subtitle, and tapping it hands the term back to start another
        // search.
        items(state.terms) { term -> Entry(term, null) { onAlternativeSearchClicked(term) } }
    }
    is GlobalSearchState.ItemsFound -> LazyColumn(Modifier.fillMaxWidth()) {
        // Each type becomes a bold header item followed by its entries, all in the same
        // LazyColumn; the header shows the enum's name as it stands.
        state.items.forEach { (type, entries) ->
            item { Text(type.name, Modifier.padding(16.dp, 12.dp, 16.dp, 4.dp), fontWeight = FontWeight.Bold) }
            items(entries) { entry ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Breadcrumb parts are joined with " › ", so [A, B] gives "A › B". An empty
                    // breadcrumb gives "", which Entry then leaves out.
                    Column(Modifier.weight(1f)) { Entry(entry.title, entry.breadcrumb.joinToString(" › ")) { onItemClicked(type, entry) } }
                    // Only video entries get the extra button, which passes the title and the
                    // entry's info, possibly null, to onShowVideo.
                    if (type == SearchType.VIDEO) {
                        TextButton(onClick = { onShowVideo(entry.title, entry.info) }) { Text(stringResource(R.string.search_video_info)) }
                    }
                }
            }
        }
    }
}

@Composable
private fun Hint(text: String) = Text(text, Modifier.padding(24.dp))

@Composable
private fun Entry(title: String, subtitle: String?, onClick: () -> Unit) = Column(
    Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
) {
    Text(title)
    // The subtitle line is skipped for null or empty text.
    subtitle?.takeIf { it.isNotEmpty() }?.let { Text(it) }
    HorizontalDivider(Modifier.padding(top = 12.dp))
}
