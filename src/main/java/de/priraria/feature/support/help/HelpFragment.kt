/*
 * Shows help material in a full-window dialog: a title and HTML body in a WebView, an optional
 * YouTube video section and an optional list of links. Factory.create stores the content and a
 * navigation flag in fields of a new instance. onCreate starts collecting navigation events, and
 * onViewCreated fills the views and subscribes to the view model's LiveData for URLs, opened
 * videos and pending privacy prompts. Link taps in the WebView go to an external href listener,
 * which then dismisses the dialog, or else to the view model's dialog flow. Each navigation event
 * is sent either as a fragment result or through the navigation service, and the dialog closes.
 */
package de.priraria.feature.support.help

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import theme.setThemedContent
import contentres.ContentDescriptions
import dagger.hilt.android.AndroidEntryPoint
import databinding.HelpBinding
import de.priraria.feature.support.help.youtube.YoutubeActivity
import designres.ColorResources
import js.DialogResources
import dispatchers.AppDispatchers
import extensions.setDebouncedClickListener
import extensions.showToast
import helpres.ActionIds
import helptext.HelpText
import helpui.HelpWebViewClient
import components.VideoList
import kotlinx.coroutines.launch
import linkui.LinkList
import ks.StringResourceIds
import statusbar.setStatusBarColor
import html.parseHtml
import uicommon.htmlHeader
import uicommon.showPopupDialog
import webview.WebEvent
import yl.YoutubeVideoList

/**
 * Hilt supplies dependencies to this dialog, and the view model is scoped to this fragment through
 * viewModels().
 */
@AndroidEntryPoint(DialogFragment::class)
internal open class HelpFragment : Hilt_HelpFragment() {
    private val viewModel: HelpViewModel by viewModels()
    /**
     * The three content fields are assigned only by Factory.create; a null field makes setupUi
     * skip that section.
     */
    private var videos: YoutubeVideoList? = null
    private var content: HelpText? = null
    private var links: List<de.priraria.core.network.api.modules.shared.entities.Link>? = null
    /**
     * When true, navigation events go back to the caller as a fragment result under the key
     * "helpfragment_checkDialog" instead of through the navigation service.
     */
    private var requiresFragmentResultForNavigation: Boolean = false
    /**
     * When null, tapped links are handed to viewModel.showDialog instead, and the dialog stays
     * open.
     */
    private var hrefClickListener: ((String) -> Unit)? = null
    /**
     * Assigned in onCreateView; every later access uses safe calls, so a call made before then
     * changes nothing.
     */
    private var binding: HelpBinding? = null

    private fun setupUi() {
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loadContent()
        setYoutubeVideos()
        links?.let { links ->
            binding?.linksCompose?.setThemedContent {
                LinkList(links = links, onLinkClicked = { link ->
                    viewModel.onLinkClicked(link)
                })
            }
        }
    }

    /**
     * onViewCreated reaches this twice, once through setupUi and once directly, and each call sets
     * the same views again.
     */
    private fun setYoutubeVideos() {
        val videos = viewModel.extractVideos(videos)
        if (videos.isEmpty()) return
        binding?.videosTitle?.isVisible = true
        binding?.videosDivider?.isVisible = true
        binding?.openVideoButton?.text =
            if (videos.count() == 1) getText(ActionIds.help_video_title) else getText(ActionIds.help_videos_title)
        binding?.openVideoButton?.isVisible = true
        binding?.videosCompose?.setContent {
            VideoList(videos = videos, onVideoClicked = {
                viewModel.onYouTubeLinkClicked(it)
            })
        }
    }

    private fun initObservers() {
        val navigationEvents = viewModel.getNavigationEvents()
        // Collection is tied to the fragment lifecycle rather than the view. repeatOnLifecycle
        // restarts it on each start and cancels it on stop, so events are handled only while the
        // dialog is visible.
        lifecycleScope.launch(AppDispatchers.main()) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationEvents.collect { navEvent ->
                    // Callers that navigate themselves get the event as a fragment result
                    if (requiresFragmentResultForNavigation) {
                        setFragmentResult(
                            "helpfragment_checkDialog", bundleOf("nav_type" to navEvent)
                        )
                    } else {
                        viewModel.navigationService.navigate(navEvent)
                    }
                    // Both branches close the dialog after every event.
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without a parent, and the root becomes the dialog's content
        // view.
        val binding = HelpBinding.inflate(layoutInflater)
        val root = binding.root
        this.binding = binding
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = DialogResources.help_dialog_animation
        setStatusBarColor(ColorResources.help_status_bar, false)
        setupUi()
        setupToolbar()
        setupWebView()
        observeHrefClicks()
        setYoutubeVideos()
        observeVideoSelection()
        observeDialogRequests()
    }

    private fun setupWebView() {
        activity?.also { activity ->
            binding?.webView?.webViewClient =
                HelpWebViewClient({ state ->
                    when (state) {
                        is WebEvent.LinkEvent -> {
                            // hrefClickListener?.invoke returns Unit when a listener is set, so
                            // also runs dismiss. With no listener, the chain is null and the elvis
                            // branch opens the link dialog.
                            viewModel.setCurrentUrl(state.text)
                            hrefClickListener?.invoke(state.text)?.also {
                                dismiss()
                            } ?: viewModel.showDialog(state.text)
                        }

                        is WebEvent.ErrorEvent, is WebEvent.InfoEvent, is WebEvent.FileEvent -> {
                            // These events carry only text, which is shown to the user as a toast.
                            context?.also { context ->
                                context.showToast(state.text)
                            }
                        }
                    }
                }, activity)
        }
        // Both branches open the first extracted video. The single-video branch passes null to the
        // view model when extraction yields nothing, while the other branch then skips the call.
        binding?.openVideoButton?.setDebouncedClickListener(action = {
            videos?.let { videos ->
                if (videos.videos?.count() == 1) {
                    viewModel.onYouTubeLinkClicked(viewModel.extractVideos(videos).firstOrNull())
                } else {
                    val videos = viewModel.extractVideos(videos)
                    videos.firstOrNull()?.let { viewModel.onYouTubeLinkClicked(it) }
                }
            }
        })
    }

    private fun observeHrefClicks() {
        // Each non-null URL published by the view model is shown as a toast.
        viewModel.urlResult.observe(viewLifecycleOwner) { url ->
            url?.also {
                context?.showToast(url)
            }
        }
    }

    private fun observeVideoSelection() {
        // A non-null video opens the player with that video and the full list. A null one means no
        // video was available, and the toast message includes the tax year.
        viewModel.openedVideo.observe(viewLifecycleOwner) { video ->
            context?.also { context ->
                if (video != null) {
                    YoutubeActivity.createSelectedVideoIntent(context, video, videos).also { intent ->
                        activity?.startActivity(intent)
                    }
                } else {
                    this@HelpFragment.context?.showToast(
                        getString(
                            ActionIds.help_video_unavailable,
                            viewModel.taxYear.toString()
                        )
                    )
                }
            }
        }
    }

    private fun observeDialogRequests() {
        // Each pending video raises a privacy popup. Accepting forwards the video to the view
        // model, or shows the unavailable toast if it is null. The popup's link opens a decoded
        // URL from resources in an external viewer.
        viewModel.pendingVideo.observe(viewLifecycleOwner) { video ->
            activity?.also { activity ->
                activity.showPopupDialog(
                    title = ActionIds.youtube_dialog_title,
                    message = ActionIds.youtube_dialog_message,
                    messageLink = StringResourceIds.dialog_privacy_link,
                    acceptClicked = {
                        video?.also { viewModel.onAcceptYoutubePrivacyClicked(it) }
                            ?: run {
                                context?.also { context ->
                                    context.showToast(
                                        getString(
                                            ActionIds.help_video_unavailable,
                                            viewModel.taxYear.toString()
                                        )
                                    )
                                }
                            }
                    },
                    onLinkClicked = {
                        val uri =
                            Uri.parse(Uri.decode(getString(ActionIds.youtube_dialog_link_url)))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    },
                    acceptButtonText = StringResourceIds.dialog_accept
                )
            }
        }
    }

    private fun loadContent() {
        // The title is parsed from HTML into styled text. The body is prefixed with the shared
        // HTML header before it is loaded.
        content?.also { content ->
            binding?.titleContainer?.titleMarquee?.setTitleSpanned(
                content.title.parseHtml(context)
            )
            val baseUrl = context?.let { htmlHeader(it) }
            val html = "${baseUrl}${content.html}"
            // No base URL is given, and the markup is passed as UTF-8 text/html.
            binding?.webView?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            // A color value of 0 is fully transparent, so the dialog background shows behind the
            // page.
            binding?.webView?.setBackgroundColor(0)
        }
    }

    private fun setupToolbar() {
        binding?.apply {
            toolbar.setNavigationContentDescription(ContentDescriptions.toolbar_navigation)
            // The toolbar's navigation icon closes the dialog.
            toolbar.setNavigationOnClickListener { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the style to apply.
        initObservers()
        setStyle(STYLE_NORMAL, DialogResources.help_dialog_style)
    }

    /**
     * Replaces any earlier listener. It applies only to link taps that happen after the call.
     */
    fun setHrefClickListener(hrefClickListener: (String) -> Unit) {
        this.hrefClickListener = hrefClickListener
    }

    companion object Factory {
        fun create(
            helpContent: HelpContent,
            requiresFragmentResultForNavigation: Boolean
        ): HelpFragment {
            // The values are stored in plain fields on the instance, not in the arguments bundle.
            return HelpFragment().also {
                it.content = helpContent.text
                it.videos = helpContent.videos
                it.links = helpContent.links
                it.requiresFragmentResultForNavigation =
                    requiresFragmentResultForNavigation
            }
        }
    }

    /**
     * Every part defaults to null, and setupUi omits the section of any part left null.
     */
    data class HelpContent(
        val text: HelpText? = null,
        val videos: YoutubeVideoList? = null,
        val links: List<de.priraria.core.network.api.modules.shared.entities.Link>? = null
    )
}
