package de.priraria.box.overview.listitems

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.box.overview.entities.Document

/**
 * One document of the list: title, date and category, the amount at the end; with [selectable] a check box
 * shows whether it is selected. A tap hands the document to [onClick], one on its thumbnail to [onPreview].
 */
@Composable
fun DocumentListItem(document: Document, onClick: (Document) -> Unit, selectable: Boolean, onPreview: (Document) -> Unit = {}) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .clickable { onClick(document) }
        .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    if (selectable) Checkbox(checked = document.selected, onCheckedChange = { onClick(document) })
    val preview = stringResource(boxresources.R.string.document_preview_title)
    Box(Modifier.padding(end = 12.dp).size(40.dp, 56.dp).background(Color.LightGray).clickable { onPreview(document) }.semantics { contentDescription = preview })
    Column(Modifier.weight(1f)) {
        Text(document.title, fontWeight = FontWeight.Bold)
        Text("${document.documentDateReadable} · ${document.category}")
    }
    Text(document.amountReadable, modifier = Modifier.padding(start = 8.dp))
}
