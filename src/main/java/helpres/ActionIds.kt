package helpres

import de.priraria.steuerphone.R

/** The texts of the help dialog's videos and of the consent to the video player. */
object ActionIds {
    val help_video_title: Int = R.string.help_video_title
    val help_videos_title: Int = R.string.help_videos_title
    val help_video_unavailable: Int = R.string.help_video_unavailable
    val youtube_dialog_title: Int = R.string.youtube_dialog_title
    val youtube_dialog_message: Int = R.string.youtube_dialog_message
    val youtube_dialog_link_url: Int = R.string.youtube_dialog_link_url
}
