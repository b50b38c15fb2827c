package de.priraria.box.overview

import androidx.compose.runtime.Composable
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.entities.OverviewAction
import de.priraria.box.overview.listitems.DocumentListItem

/** A document of the overview's list: a tap opens it. */
@Composable
internal fun DocumentItem(document: Document, onAction: (OverviewAction) -> Unit, selectable: Boolean) =
    DocumentListItem(document, { onAction(OverviewAction.SingleAction.Open(it.docId)) }, selectable)
