package bookmarkviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.steuerphone.R

/** The bookmark list's top bar: its title and the icon of its close button. */
object BookmarkTopBarContent {
    val title: @Composable () -> Unit = { Text(stringResource(R.string.bookmark_title)) }
    val closeIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_close), contentDescription = stringResource(R.string.close))
    }
}

/** What the list shows while there is no bookmark. */
@Composable
fun EmptyBookmarks() = Text(stringResource(R.string.bookmarks_description), Modifier.fillMaxWidth().padding(16.dp))

/** A bookmark's row: the page's title (its path while the title is unknown) and the note. */
@Composable
fun BookmarkListItem(bookmark: BookmarkItem) = Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
    Text(bookmark.dialogTitle ?: bookmark.dialogPath, fontWeight = FontWeight.Bold)
    bookmark.note?.takeIf { it.isNotBlank() }?.let { Text(it) }
}
