/*
 * Holds one video's title and id as a Serializable data class compared by value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import java.io.Serializable

data class YoutubeVideo(
      val title:String,
      val youtubeId:String
): Serializable
