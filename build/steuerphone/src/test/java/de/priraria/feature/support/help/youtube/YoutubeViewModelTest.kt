package de.priraria.feature.support.help.youtube

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import yl.YoutubeVideo
import yl.YoutubeVideoList

/** The video screen's list: the video playing is left out of the list of the others, and comes back when another is chosen. */
@RunWith(RobolectricTestRunner::class)
class YoutubeViewModelTest {

    @Test
    fun theVideoPlayingIsLeftOutOfTheList() {
        val videos = listOf(YoutubeVideo(1, "Kinder", "yt-1"), YoutubeVideo(2, "Lohn", "yt-2"), YoutubeVideo(3, "Rente", "yt-3"))
        val viewModel = YoutubeViewModel(TaxYearProvider(TaxDeclarationStateRepository()))

        viewModel.loadVideos(videos[0], YoutubeVideoList(videos))
        assertEquals(listOf(2, 3), viewModel.filteredVideos.value?.map { it.videoId })

        viewModel.hideVideo(videos[2])
        assertEquals(videos[2], viewModel.selectedVideo.value)
        assertEquals(listOf(1, 2), viewModel.filteredVideos.value?.map { it.videoId })
    }
}
