/*
 * Keeps a tax year, read from the provider on every access, and three LiveData values for a video
 * list screen: the full list, the list without the selected video, and the selected video itself.
 * loadVideos fills the full list first, and hideVideo later builds the filtered list from it.
 */
package de.priraria.feature.support.help.youtube

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import qh.TaxYearProvider
import yl.YoutubeVideo
import yl.YoutubeVideoList

@HiltViewModel
class YoutubeViewModel @Inject constructor(
    private val taxYearProvider: TaxYearProvider,
) : ViewModel() {
    val taxYear: Int
        get() = taxYearProvider.taxYear()

    val videos = MutableLiveData<List<YoutubeVideo>>()
    val filteredVideos = MutableLiveData<List<YoutubeVideo>>()
    val selectedVideo = MutableLiveData<YoutubeVideo>()

    fun hideVideo(youtubeVideo: YoutubeVideo) {
        selectedVideo.value = youtubeVideo
        filteredVideos.value = videos.value?.filter { it.videoId != youtubeVideo.videoId } ?: listOf()
    }

    fun loadVideos(
        selectedVideo: YoutubeVideo?,
        youtubeVideos: YoutubeVideoList,
    ) {
        // A null argument keeps any previously selected video, so the filter below still excludes
        // it.
        selectedVideo?.let { this.selectedVideo.value = selectedVideo }
        videos.value = youtubeVideos.videos ?: listOf()
        filteredVideos.value = youtubeVideos.videos?.filter { it.videoId != this.selectedVideo.value?.videoId }
    }
}
