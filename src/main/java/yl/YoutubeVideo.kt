package yl

import java.io.Serializable

/** A help video: its id in the help system, its title and its YouTube id. */
data class YoutubeVideo(
    val videoId: Int,
    val title: String?,
    val youTubeId: String,
) : Serializable

/** The videos of a help topic, as screens hand them on in an intent. */
data class YoutubeVideoList(val videos: List<YoutubeVideo>?) : Serializable
