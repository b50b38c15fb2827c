package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import postbox.countUnread

/**
 * Berechnet die Badge-Zähler für DialogOverview.
 *
 * Liefert ein Paar aus der Anzahl der InfoSystem-Einträge und der Anzahl der Lesezeichen.
 */
internal class BadgeCountersCollector {
    /**
     * The first value comes from InfoSystemCounter rather than the list size. The second counts
     * every bookmark, so three items give 3.
     */
    suspend operator fun invoke(infoSystems: List<InfoSystemData>, bookmarks: List<BookmarkItem>) = countUnread(infoSystems) to bookmarks.size
}
