package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * A help video of a dialog, guide or appearance; sub videos are further videos on the same topic.
 */
data class Video(
    val title: String? = null,
    val youtubeId: String? = null,
    val subVideoList: List<Video>? = null
)
