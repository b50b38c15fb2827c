/*
 * Shows help as a full-screen dialog with a title, an HTML body in a WebView and an optional list
 * of YouTube videos. newInstance stores the dialog info, videos and tooltip in the arguments,
 * onCreate reads them back to build HelpModule and inject the view model, and onViewCreated then
 * observes that view model. onViewCreated relies on the views bound in onCreateView. Links in the
 * WebView either go to the host's listener or to the view model. Video clicks also go to the view
 * model, whose streams lead to a privacy popup or to starting YoutubeActivity.
 */
package de.priraria.steuerphone2020.feature.help.view

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Tooltip
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideos
import de.priraria.steuerphone2020.feature.help.di.HelpModule
import de.priraria.steuerphone2020.feature.help.viewmodel.IHelpViewModel
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivity
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.extensions.getBaseHtmlStyle
import de.priraria.steuerphone2020.global.extensions.openChromeCustomTab
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.showInfoPopupWithLink

import javax.inject.Inject

class HelpFragment : DialogFragment() {
    companion object {
        private const val DIALOG_INFO = "dialogInfo"
        private const val VIDEO = "helpVideo"
        private const val TOOLTIP = "tooltip"

        /**
         * Any of the three values may be null. They are stored as Serializable, so they come back
         * from the arguments when the fragment is recreated.
         */
        fun newInstance(dialogInfo: DialogInfo?, videos: YoutubeVideos?, tooltip: Tooltip?) =
            HelpFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(DIALOG_INFO, dialogInfo)
                    putSerializable(VIDEO, videos)
                    putSerializable(TOOLTIP, tooltip)
                }
                arguments = bundle
            }
    }

    private lateinit var toolbarHelp: Toolbar
    private lateinit var helpContentWebView: WebView
    private lateinit var divider: View
    private lateinit var videoLabel: AppCompatTextView
    private lateinit var videoRecyclerView: RecyclerView
    private lateinit var videoAdapter: HelpYoutubeVideoAdapter

    @Inject
    lateinit var viewModel: IHelpViewModel

    /**
     * Set by the host and called only for dialog links. If it is null, a dialog link still stores
     * the path in the view model and closes the dialog.
     */
    private var hrefClickListener: ((String) -> Unit)? = null

    fun setHrefClickListener(hrefClickListener: (String) -> Unit) {
        this.hrefClickListener = hrefClickListener
    }

    override fun getTheme(): Int {
        return R.style.FullScreenPopupFragmentStyle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here because the arguments are available and viewModel must be set before
        // the observers in onViewCreated use it.
        injectDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_help,
            container
        )

        toolbarHelp = view.findViewById(R.id.toolbarHelp)
        helpContentWebView = view.findViewById(R.id.helpContentWebView)
        divider = view.findViewById(R.id.divider)
        videoLabel = view.findViewById(R.id.videoLabel)
        videoRecyclerView = view.findViewById(R.id.videoRecyclerView)
        // A new adapter is created each time the view is created, so the video list starts empty
        // until youTubeVideosLiveData emits.
        videoRecyclerView.layoutManager = LinearLayoutManager(view.context)
        videoAdapter = HelpYoutubeVideoAdapter(view.context)
        videoRecyclerView.adapter = videoAdapter

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applied in onViewCreated because the dialog window exists by then; at the point where
        // the fragment is created, dialog may still be null.
        dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation

        setStatusBarAppearance(R.color.buhl_blue, false)

        setupUi()
        setToolbar()
        initViews()

        observeHelpLiveData()
        observeYoutubeVideosLiveData()
        observeYouTubeVideoForActivityLiveData()
        observerShowPrivacyPopupLiveData()
    }

    /**
     * ColorDrawable(0) is a fully transparent color, so only the inflated layout is visible and
     * the default dialog frame is not.
     */
    private fun setupUi() {
        //makes the popup background transparent
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    private fun injectDependencies() {
        val helpModule =
            HelpModule(
                dialogInfo = getDialogInfoFromArgs(),
                videos = getVideoFromArgs(),
                tooltip = getTooltipFromArgs()
            )
        (activity?.application as? BaseApplication)?.appComponent
            ?.getHelpComponent(helpModule)
            ?.inject(this)
    }

    private fun setToolbar() {
        toolbarHelp.inflateMenu(R.menu.toolbar_action_menu_help)
        // Only the close item is handled here. Any other item goes to
        // Fragment.onOptionsItemSelected, whose default returns false, so the click counts as not
        // consumed.
        toolbarHelp.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.closeButton -> {
                    dismiss()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        }
    }

    private fun observeHelpLiveData() {
        viewModel.contentLiveData.observe(viewLifecycleOwner, Observer {
            toolbarHelp.title = it.first
            // The pair's first value is the toolbar title and its second is the HTML body. The
            // body gets the shared base style put in front of it and is loaded with no base URL.
            val helpStyle = context?.let { ctx -> ctx.getBaseHtmlStyle() }
            val helpText = helpStyle + it.second
            helpContentWebView.loadDataWithBaseURL(null, helpText, "text/html", "UTF-8", null)
        })
        viewModel.helpUrlLiveData.observe(viewLifecycleOwner, Observer { helpUrl ->
            helpUrl?.let {
                // A null URL is ignored; otherwise the URL opens in a custom tab.
                openChromeCustomTab(requireContext(), helpUrl)
            }
        })
    }

    private fun observeYoutubeVideosLiveData() {
        // The divider, label and list stay hidden until the first emission. The click listener is
        // set again on each emission, and each click is passed to the view model.
        viewModel.youTubeVideosLiveData.observe(viewLifecycleOwner, Observer { videos ->
            divider.setToVisible()
            videoLabel.setToVisible()
            videoRecyclerView.setToVisible()
            videoAdapter.setVideos(videos)
            videoAdapter.setVideoClickListener {
                viewModel.onYouTubeLinkClicked(it)
            }
        })
    }

    private fun observeYouTubeVideoForActivityLiveData() {
        viewModel.youTubeVideoForActivityLiveData.observe(viewLifecycleOwner, Observer {
            // Only the YouTube id of the emitted video is passed to YoutubeActivity.
            activity?.startActivity(YoutubeActivity.getIntent(requireContext(), it.youtubeId))
        })
    }

    private fun observerShowPrivacyPopupLiveData() {
        // The popup's link opens the privacy URL in an external app via ACTION_VIEW. The neutral
        // button hands the same selected video back to the view model so the video can go ahead
        // after consent.
        viewModel.showPrivacyPopupLiveData.observe(viewLifecycleOwner, Observer { selectedVideo ->
            showInfoPopupWithLink(
                resIdTitle = R.string.help_popup_privacy_title,
                resIdContent = R.string.help_popup_privacy_content,
                resIdNeutralButton = R.string.next,
                negativeButtonResId = R.string.cancel,
                linkListener = {
                    val linkUrl = getString(R.string.help_popup_privacy_link_url)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                    startActivity(intent)
                },
                neutralButtonListener = {
                    viewModel.onAcceptPrivacyClicked(selectedVideo)
                }
            )
        })
    }

    private fun initViews() {
        // The client sorts clicked links into two callbacks. A dialog link stores the path in the
        // view model, tells the host and closes the dialog. A help link goes to the view model,
        // which may emit on helpUrlLiveData.
        helpContentWebView.webViewClient = BuhlWebViewClient(
            dialogLinkClickListener = {
                viewModel.dialogPath = it
                hrefClickListener?.invoke(it)
                dismiss()
            },
            helpLinkClickListener = {
                viewModel.onHelpLinkClicked(it)
            }
        )
    }

    /**
     * A missing argument or missing arguments give null, which HelpModule accepts for all three
     * values.
     */
    private fun getDialogInfoFromArgs(): DialogInfo? =
        arguments?.getSerializable(DIALOG_INFO) as DialogInfo?

    private fun getVideoFromArgs(): YoutubeVideos? =
        arguments?.getSerializable(VIDEO) as YoutubeVideos?

    private fun getTooltipFromArgs(): Tooltip? = arguments?.getSerializable(TOOLTIP) as Tooltip?
}
