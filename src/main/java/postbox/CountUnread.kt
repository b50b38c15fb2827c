package postbox

import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatus

/** How many of the post box's [items] are unread: the number on the post box's badge. */
fun countUnread(items: List<InfoSystemData>): Int = items.count { it.status == InfoSystemStatus.Unread }
