/*
 * Supplies the per-index content for a lazy list of documents, rendering the document at the given
 * index as a DocumentListItem with the shared callbacks and flag.
 */
package de.priraria.box.overview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.listitems.DocumentListItem

class DocumentItems(
    private val documents: List<Document>,
    private val onAction: (Document) -> Unit,
    private val flag: Boolean,
    private val onPreview: (Document) -> Unit = {},
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within documents, or the list lookup throws.
        val document = documents[index]
        DocumentListItem(
            document,
            onAction,
            flag,
            onPreview,
        )
    }
}
