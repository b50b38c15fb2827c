package de.priraria.dialog.subpage

import content.ContentItem

/** What the sub page shows: nothing yet, or its items. */
sealed class SubPageState {
    object Empty : SubPageState()

    data class Content(val items: List<ContentItem>) : SubPageState()
}
