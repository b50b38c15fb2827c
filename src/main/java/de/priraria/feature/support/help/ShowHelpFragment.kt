package de.priraria.feature.support.help

import androidx.fragment.app.Fragment
import de.priraria.core.network.api.modules.navigation.entities.ThemeTooltip
import de.priraria.core.network.api.modules.shared.entities.Video
import helptext.HelpText
import preferences.CommonSharedPreferences
import yl.YoutubeVideo
import yl.YoutubeVideoList

/**
 * Shows help over this screen: the help text the app's settings hold under [prefsKey], else the text of
 * [backupHelpText]; its videos are [backupVideo] with its follow-up videos, else the tooltip's video. Nothing
 * to show: nothing opens.
 */
fun Fragment.showHelpFragment(prefsKey: String, backupHelpText: ThemeTooltip?, backupVideo: Video?) {
    val context = context ?: return
    val html = CommonSharedPreferences(context).getString(prefsKey, null) ?: backupHelpText?.tooltip
    val videos = backupVideo?.let { listOf(it) + it.subVideoList.orEmpty() }
        ?.mapIndexedNotNull { index, video -> video.youtubeId?.let { YoutubeVideo(index, video.title, it) } }
        ?: listOfNotNull(backupHelpText?.youtubeId?.let { YoutubeVideo(0, null, it) })
    if (html == null && videos.isEmpty()) return
    showHelp(HelpFragment.HelpContent(html?.let { HelpText("", it) }, YoutubeVideoList(videos)))
}
