package de.priraria.core.network.api.modules.shared.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A help video (YouTube id and title) with its follow-up videos.
 */
@Parcelize
data class Video(
    val title: String? = null,
    val youtubeId: String? = null,
    val subVideoList: List<Video>? = null
) : Parcelable
