package de.priraria.box.overview.listitems

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import grouping.DocumentGroup

/** The sticky header of a group of the document list: its title on the screen's surface colour. */
@Composable
fun DocumentGroupHeader(group: DocumentGroup) = Text(
    text = group.title,
    fontWeight = FontWeight.SemiBold,
    modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.surfaceVariant)
        .padding(horizontal = 16.dp, vertical = 6.dp),
)
