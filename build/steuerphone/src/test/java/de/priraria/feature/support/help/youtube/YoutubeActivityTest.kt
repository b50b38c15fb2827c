/*
 * Starts the YouTube screen inside the Host harness through its selected-video intent, checks the
 * player trace for the first video, then taps the second list entry and follows the player's
 * listener callbacks. Host.show() renders the player as a video line followed by its state and
 * time, and the string assertions match that text. The listener is added only after the first
 * video has ended, so it records only the second playback.
 */
package de.priraria.feature.support.help.youtube

import android.content.Intent
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import de.priraria.steuerphone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher
import yl.YoutubeVideo
import yl.YoutubeVideoList

/** The video screen plays the chosen help video in the YouTube player, and a video tapped in its list next. */
@RunWith(HostRunner::class)
class YoutubeActivityTest {
    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theChosenVideoPlaysAndATappedOneNext() = Host().use { host ->
        val videos = listOf(YoutubeVideo(1, "Die Lohnsteuerbescheinigung", "lstb"), YoutubeVideo(2, "Arbeitsmittel", "arbm"))
        // The intent is started from the application context rather than from an activity, which
        // is why Android requires FLAG_ACTIVITY_NEW_TASK.
        host.app.startActivity(YoutubeActivity.createSelectedVideoIntent(host.app, videos[0], YoutubeVideoList(videos)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.settle()
        // The stream prefix carries the host backend's port, and each check appends a video id to
        // it.
        val stream = "[video] http://127.0.0.1:${host.backend.port()}/videoplayback?id="
        assertTrue(host.show(), host.show().contains("${stream}lstb\nENDED 00:10 / 00:10\n"))

        // Both are filled only by the listener added below, so they hold nothing from the first
        // video.
        val states = ArrayList<PlayerState>()
        var played = ""
        host.activity!!.findViewById<YouTubePlayerView>(R.id.playerView).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) { states.add(state) }
            override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) { played = videoId }
        })
        host.tap("Arbeitsmittel").until { show().contains("${stream}arbm\nENDED") }
        assertEquals("arbm", played)
        // The tapped video goes through buffering and playing to ended, with no other state in
        // between.
        assertEquals(listOf(PlayerState.BUFFERING, PlayerState.PLAYING, PlayerState.ENDED), states)
    }
}
