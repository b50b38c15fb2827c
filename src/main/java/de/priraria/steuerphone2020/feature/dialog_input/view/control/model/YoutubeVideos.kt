/*
 * Wraps a nullable list of YoutubeVideo, so a null list and an empty list stay different values.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import java.io.Serializable

data class YoutubeVideos(
        val videos:List<YoutubeVideo>?
):Serializable
