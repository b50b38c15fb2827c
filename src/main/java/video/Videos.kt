package video

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.priraria.core.network.api.modules.search.entities.SearchEntry
import de.priraria.feature.support.help.youtube.YoutubeActivity
import yl.YoutubeVideoList

/** Plays the search entry's video in the video screen, with the other videos found to choose from. */
fun openYouTubeVideo(activity: Activity, searchEntry: SearchEntry, videos: YoutubeVideoList) =
    activity.startActivity(YoutubeActivity.createSearchIntent(activity, searchEntry, videos))

/** Shows what a video is about: its title and its description. */
fun Fragment.showVideo(title: String, info: String?) {
    MaterialAlertDialogBuilder(requireContext()).setTitle(title).setMessage(info.orEmpty())
        .setPositiveButton(android.R.string.ok, null).show()
}
