package de.priraria.box.detail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.priraria.box.detail.types.PreviewBarStatus

/** A bar below the pages while the user has not checked the document yet; nothing otherwise. */
@Composable
fun StatusSection(status: PreviewBarStatus) {
    if (status == PreviewBarStatus.UNCHECKED) {
        Text(
            text = "Noch nicht geprüft",
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.tertiaryContainer)
                .padding(horizontal = 24.dp, vertical = 8.dp),
        )
    }
}
