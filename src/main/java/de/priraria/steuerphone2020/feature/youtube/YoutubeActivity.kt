/*
 * Plays a video in an ExoPlayer view from the uri and start position that the injected view model
 * publishes. The youtube id and a first-time flag are read from the launch intent and passed into
 * the dependency module, so the view model is built with them. Each emission builds a player,
 * seeks to the given position and starts playback, and any playback error closes the screen. On
 * pause the current position goes to the view model and the player is released; onResume only
 * forwards to the view model, whose emissions are what create a player.
 */
package de.priraria.steuerphone2020.feature.youtube

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ActivityYoutubeBinding
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.view.ProgressBarDialog
import javax.inject.Inject

class YoutubeActivity : AppCompatActivity() {

    @Inject lateinit var viewModel: IYoutubeViewModel

    private var binding: ActivityYoutubeBinding? = null
    private var player: SimpleExoPlayer? = null
    private var progressBarDialog: ProgressBarDialog? = null

    companion object {
        private const val YOUTUBE_ID_KEY = "YOUTUBE_ID_KEY"
        private const val FIRST_TIME_ID_KEY = "FIRST_TIME_ID_KEY"

        fun getIntent(context: Context, youtubeId: String): Intent {
            val intent = Intent(context, YoutubeActivity::class.java)
            intent.putExtra(YOUTUBE_ID_KEY, youtubeId)
            // Only intents built here carry true; any other launch reads the false default.
            intent.putExtra(FIRST_TIME_ID_KEY, true)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before observeLiveData, which reads the lateinit viewModel and would
        // throw if it were unset.
        injectDependencies()
        super.onCreate(savedInstanceState)
        binding = ActivityYoutubeBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        observeLiveData()
        supportActionBar?.setHomeActionContentDescription(R.string.automation_btnBack)
        progressBarDialog = ProgressBarDialog(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        // The position is read before releasePlayer clears the player; it is null when no player
        // exists.
        viewModel.onPause(player?.currentPosition)
        super.onPause()
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Does nothing when onPause has already released the player, since the player is then
        // null.
        releasePlayer()
    }

    private fun injectDependencies() {
        val youtubeId = getYoutubeIdFromIntent()
        val isFirstTime = getIsFirstTimeFromIntent()
        (application as BaseApplication).appComponent
                .getYoutubeActivityComponent(YoutubeActivityModule(youtubeId, isFirstTime))
                .inject(this)
    }

    private fun observeLiveData() {
        viewModel.youtubeLiveData.observe(this, Observer { pair ->
            setUpPlayer(pair.first, pair.second)
        })
    }

    private fun getYoutubeIdFromIntent(): String? = intent.getStringExtra(YOUTUBE_ID_KEY)

    private fun getIsFirstTimeFromIntent(): Boolean {
        val isFirstTime = intent.getBooleanExtra(FIRST_TIME_ID_KEY, false)
        // Removing the flag makes later reads of this same intent return false.
        intent.removeExtra(FIRST_TIME_ID_KEY)
        return isFirstTime
    }

    private fun setUpPlayer(uri: Uri, seekLength: Long) {
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        // Constant-bitrate seeking lets seekTo work in files that carry no seek index.
        val extractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)

        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri))

        // A new player is built for every emission and attached to the view.
        player = SimpleExoPlayer.Builder(this).build()
        binding?.videoPlayerView?.player = player
        binding?.videoPlayerView?.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
        player?.addListener(object: Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {

            }

            override fun onPlayerError(error: PlaybackException) {
                // Any playback error ends the activity rather than showing an error.
                finish()
            }
        })
        player?.prepare(videoSource)
        // Seeks within window 0 to seekLength in milliseconds, the same unit as currentPosition
        // saved in onPause.
        player?.seekTo(0, seekLength)
        player?.playWhenReady = true
    }

    private fun releasePlayer() {
        player?.let {
            it.stop()
            it.release()
        }
        // Detaching the view keeps it from holding a released player.
        binding?.videoPlayerView?.player = null
        player = null
    }
}
