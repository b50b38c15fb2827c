/*
 * Plays a YouTube video in an activity, with a list of further videos, using the data passed in
 * the launching intent. onCreate inflates the layout, reads the starting video and the list from
 * intent extras, and hands them to the view model. Observers of the view model then render the
 * list and run initPlayer for each selected video. A shared fullscreen flag, set by the player's
 * fullscreen listener, decides what back presses and orientation changes do. The player reference
 * exists only after the player reports ready, and onDestroy clears it before releasing the view.
 */
package de.priraria.feature.support.help.youtube

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import dagger.hilt.android.AndroidEntryPoint
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.gms.common.util.DeviceProperties
import components.VideoList
import databinding.YoutubeBinding
import de.priraria.core.network.api.modules.search.entities.SearchEntry
import dimens.Dimens
import extensions.setClickListener
import extensions.showToast
import helper.ActivityHelper
import qh.toSpanned
import resources.Drawables
import yl.YoutubeVideo
import yl.YoutubeVideoList
import de.priraria.feature.base.BaseStringRes
import tracking.ScreenTracking
import viewhelpers.ViewVisibilityHelper

@AndroidEntryPoint(BaseYoutubeActivity::class)
class YoutubeActivity : Hilt_YoutubeActivity(), ScreenTracking {
    //region inject
    private val viewModel: YoutubeViewModel by viewModels()
    //endregion

    private var binding: YoutubeBinding? = null
    private var helper: ActivityHelper? = null
    /**
     * Set only in the player's onReady callback; while it is null, every player call in this class
     * is skipped.
     */
    private var player: YouTubePlayer? = null
    /**
     * Written only by the fullscreen listener; true while the player's view sits in the fullscreen
     * container.
     */
    private var fullscreen = false

    companion object {
        /**
         * Both factories share the VIDEOS extra but use different keys for the starting video, so
         * one of searchVideo and selectedVideo below is always null for a given intent.
         */
        fun createSearchIntent(context: Context, searchEntry: SearchEntry?, videos: YoutubeVideoList?) = Intent(context, YoutubeActivity::class.java).apply {
            putExtra("YOUTUBE_SEARCH_ENTRY", searchEntry)
            putExtra("VIDEOS", videos)
        }

        fun createSelectedVideoIntent(context: Context, youtubeVideo: YoutubeVideo?, videos: YoutubeVideoList?) = Intent(context, YoutubeActivity::class.java).apply {
            putExtra("YOUTUBE_SELECTED_VIDEO", youtubeVideo)
            putExtra("VIDEOS", videos)
        }
    }

    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Inside fullscreen, back asks the player to leave fullscreen, which in turn triggers
            // onExitFullscreen; outside fullscreen it closes the activity.
            if (fullscreen) player?.toggleFullscreen() else finish()
        }
    }

    /**
     * Builds a video with id 0 and the entry's title; yields null when there is no entry or the
     * entry has no YouTube id, so initialVideo falls back to the selected video.
     */
    private val searchVideo: YoutubeVideo?
        get() = (intent.getSerializableExtra("YOUTUBE_SEARCH_ENTRY") as SearchEntry?)?.run {
            youTubeId?.let {
                YoutubeVideo(0, title, it)
            }
        }

    private val selectedVideo get() = intent.getSerializableExtra("YOUTUBE_SELECTED_VIDEO") as YoutubeVideo?

    private val initialVideo get() = searchVideo ?: selectedVideo

    private val videoList get() = intent.getSerializableExtra("VIDEOS") as YoutubeVideoList?

    private fun setWebViewsTransparent(viewGroup: ViewGroup) {
        // Recurses through nested groups so WebViews at any depth get a transparent background;
        // all other views are left unchanged.
        viewGroup.children.forEach {
            when (it) {
                is WebView -> it.setBackgroundColor(Color.TRANSPARENT)
                is ViewGroup -> setWebViewsTransparent(it)
                else -> Unit
            }
        }
    }

    private fun observeVideos() {
        // Each emission replaces the list content. Clicking an item asks the view model to hide it
        // and loads it into the current player from the start, without changing selectedVideo.
        viewModel.filteredVideos.observe(this) { videos ->
            binding?.videoListView?.setContent {
                VideoList(videos = videos) {
                    viewModel.hideVideo(it)
                    player?.loadVideo(it.youTubeId, 0f)
                }
            }
        }
        // Each selected video updates the marquee title and calls initPlayer, which only
        // initialises the view while no player is ready yet.
        viewModel.selectedVideo.observe(this) { video ->
            binding?.titleLayout?.marquee?.setTitleSpanned(video.title.toSpanned(this))
            initPlayer(video.youTubeId)
        }
    }
    //region player
    @SuppressLint("SetJavaScriptEnabled")
    private fun initPlayer(videoId: String?) {
        val listener = object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                player = youTubePlayer
                videoId?.let { player?.loadVideo(it, 0f) }
                // With exactly one video in the list, the player goes to fullscreen right after loading.
                videoList?.videos?.takeIf { it.size == 1 }?.let { player?.toggleFullscreen() }
            }
        }
        // Shows the player controls, starts playback automatically and plays with sound.
        var options: IFramePlayerOptions = IFramePlayerOptions.Builder()
            .controls(1)
            .autoplay(1)
            .mute(0)
            .build()
        binding?.playerView?.also {
            setWebViewsTransparent(it)
            // Automatic initialization is turned off so that the explicit initialize call below,
            // with these options, is the one that sets up the player.
            it.enableAutomaticInitialization = false
            it.addFullscreenListener(object : FullscreenListener {
                // Hides the app bar, content and inline player, then moves the fullscreen view
                // into the container; it is first removed from its current parent because a view
                // can have only one parent.
                override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                    fullscreen = true
                    binding?.appBar?.let { ViewVisibilityHelper.setVisible(it, visible = false) }
                    binding?.contentLayout?.let { ViewVisibilityHelper.setVisible(it, visible = false) }
                    binding?.playerView?.isVisible = false
                    binding?.fullscreenContainer?.isVisible = true
                    (fullscreenView.parent as? ViewGroup)?.removeView(fullscreenView)
                    binding?.fullscreenContainer?.addView(fullscreenView)
                }

                override fun onExitFullscreen() {
                    fullscreen = false
                    binding?.appBar?.let { ViewVisibilityHelper.setVisible(it, visible = true) }
                    binding?.contentLayout?.let { ViewVisibilityHelper.setVisible(it, visible = true) }
                    binding?.playerView?.isVisible = true
                    binding?.fullscreenContainer?.isVisible = false
                    // Empties the container so the fullscreen view can be added again the next
                    // time fullscreen is entered.
                    binding?.fullscreenContainer?.removeAllViews()
                }
            })

            lifecycle.addObserver(it)
            // Initialises only while onReady has not yet stored a player, so later calls from the
            // selectedVideo observer skip this step.
            if (player == null) it.initialize(listener, false, options)
        }
    }
    //endregion
    //region lifecycle
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape on a phone forces fullscreen, while landscape on a tablet changes nothing.
        // Back in portrait, fullscreen is left only when the view model holds more than one video,
        // so a single video stays fullscreen, matching the behaviour in onReady.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !DeviceProperties.isTablet(applicationContext)) {
            if (!fullscreen) player?.toggleFullscreen()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewModel.videos.value?.run {
                if (size > 1 && fullscreen) player?.toggleFullscreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = YoutubeBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        onBackPressedDispatcher.addCallback(backCallback)
        supportActionBar?.setHomeAsUpIndicator(Drawables.actionBarIcon)
        helper = ActivityHelper(this)
        binding?.toolbar?.setNavigationOnClickListener { onBackPressed() }
        binding?.taxYearText?.setClickListener {
            showToast(getString(BaseStringRes.taxYearMessageFormat, viewModel.taxYear.toString()))
        }

        // On tablets the player's width is capped by setting the constraint layout's maximum width
        // from a dimension resource.
        if (DeviceProperties.isTablet(applicationContext)) {
            binding?.playerView?.apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintMaxWidth = resources.getDimension(Dimens.tabletPlayerSize).toInt()
                setLayoutParams(layoutParams)
            }
        }

        // The view model is asked to load only when a list extra is present; the starting video
        // may still be null here.
        videoList?.let { viewModel.loadVideos(initialVideo, it) }

        observeVideos()
    }

    override fun onDestroy() {
        // Clearing player first turns later back presses and configuration changes into no-ops for
        // the player; the view is released while the binding is still set.
        player = null
        binding?.playerView?.release()
        binding = null
        super.onDestroy()
    }
    //endregion
}
