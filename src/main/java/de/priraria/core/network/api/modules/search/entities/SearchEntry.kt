/*
 * Holds one search hit with its breadcrumb path and optional video and editing data.
 */
package de.priraria.core.network.api.modules.search.entities

import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.core.network.api.modules.shared.entities.TextBlock
import java.io.Serializable

/**
 * It implements Serializable, so Java serialization fails at runtime if a non-null EditingState or
 * TextBlock is not serializable.
 */
data class SearchEntry(
    val title: String,
    val target: String,
    val info : String?,
    val breadcrumb : List<String>,
    val helpUrl : String,
    val youTubeId : String?,
    val videoId: Int?,
    var editingState: EditingState?,
    var textBlock: TextBlock?
) : Serializable
