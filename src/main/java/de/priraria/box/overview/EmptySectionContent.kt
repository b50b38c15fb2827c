/*
 * Lazy list item that draws the section content only when at least one document group exists, then
 * always adds a 70dp spacer.
 */
package de.priraria.box.overview

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.priraria.box.overview.entities.Document
import grouping.DocumentGroup

internal class EmptySectionContent(
    private val documents: Map<DocumentGroup, List<Document>>,
    private val sectionContent: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (documents.isNotEmpty()) {
            sectionContent()
        }
        // The spacer is drawn even when documents is empty, so the list keeps this bottom gap in
        // both cases.
        Spacer(modifier = Modifier.height(70.dp))
    }
}
