package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A help video of a dialog, guide or appearance; sub videos are further videos on the same topic.
 * Parcelable because navigation models carry it in their arguments.
 */
@Parcelize
data class Video(
    val title: String? = null,
    val youtubeId: String? = null,
    val subVideoList: List<Video>? = null
) : Parcelable
