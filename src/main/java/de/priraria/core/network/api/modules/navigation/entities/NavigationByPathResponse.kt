/*
 * Models one navigation node found by dialog path, with its title, icon, owner, video, tooltip and
 * bookmark. Its children list holds the same type, so one response is a whole tree, and Parcelable
 * lets that tree pass between Android components.
 */
package de.priraria.core.network.api.modules.navigation.entities

import android.os.Parcelable

import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.core.network.api.modules.shared.entities.OwnerInfo
import de.priraria.core.network.api.modules.shared.entities.Video

import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigationByPathResponse(
    var title: String? = null,
    var editingState: EditingState? = null,
    var dialogPath: String? = null,
    var ownerInfo: OwnerInfo? = null,
    var video: Video? = null,
    var children: List<NavigationByPathResponse>? = null,
    var icon: String? = null,
    var themeTooltip: ThemeTooltip? = null,
    var bookmark: BookmarkItem? = null
) : Parcelable
