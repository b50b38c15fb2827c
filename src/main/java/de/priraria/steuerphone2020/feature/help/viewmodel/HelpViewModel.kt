/*
 * Builds the content of a help screen and controls access to YouTube videos behind a privacy
 * consent. At construction it turns the dialog info, or the tooltip when there is no dialog info,
 * into a title and body pair, and it publishes at most two videos; the view observes the LiveData
 * fields. A video click posts either the video for playback or a privacy popup, depending on
 * whether consent is already recorded. Logged-in users' consent is kept through the YouTube
 * repository per server year, and anonymous users' consent in a shared preference keyed by session
 * id. Accepting the popup records consent in that same store and then posts the video.
 */
package de.priraria.steuerphone2020.feature.help.viewmodel

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Section
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Tooltip
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideo
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideos
import de.priraria.steuerphone2020.feature.webview.IWebViewRepository
import de.priraria.steuerphone2020.feature.webview.IWebViewYoutubeRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class HelpViewModel(
    dispatcher: IDispatcher,
    private val sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    dialogInfo: DialogInfo?,
    videos: YoutubeVideos?,
    tooltip: Tooltip?,
    private val sharedPreferences: ICommonSharedPreferences,
    private val webServerRepository: IWebViewRepository,
    private val youtubeRepository: IWebViewYoutubeRepository
) : BaseViewModel(
    dispatcher, sessionHandler, taxDeclarationStateRepository
), IHelpViewModel {
    companion object {
        /**
         * The session id is appended to this prefix, so an anonymous consent holds for one session
         * only and a new session id shows the popup again.
         */
        private const val PREF_ANONYM_VIDEO_PRIVACY_ACCEPTED_FOR_SESSION_ =
            "PREF_ANONYM_VIDEO_PRIVACY_ACCEPTED_FOR_SESSION_"
    }

    override val contentLiveData: MutableLiveData<Pair<String, String>> = MutableLiveData()
    override val helpUrlLiveData: MutableLiveData<String> = MutableLiveData()
    override val youTubeVideosLiveData: MutableLiveData<List<YoutubeVideo>> = MutableLiveData()
    override val youTubeVideoForActivityLiveData: MutableLiveData<YoutubeVideo> = MutableLiveData()
    override val showPrivacyPopupLiveData: MutableLiveData<YoutubeVideo> = MutableLiveData()

    override var dialogPath: String? = null

    /**
     * Dialog info wins over the tooltip; if both are null, contentLiveData never receives a value,
     * while videos are handled independently of either.
     */
    init {
        if (dialogInfo != null) {
            loadHelpContent(dialogInfo)
        } else if (tooltip != null) {
            loadControlHelpContent(tooltip)
        }
        if (videos != null) {
            loadVideoContent(videos)
        }
    }

    override fun onYouTubeLinkClicked(video: YoutubeVideo) {
        launchSafeWithLoading(work = {
            if (sessionHandler.isLoggedIn) {
                // Logged-in consent is looked up per server year, so consent given for one year
                // does not answer for another.
                if (youtubeRepository.hasPrivacyAlready(getServerYear())) {
                    youTubeVideoForActivityLiveData.postValue(video)
                } else {
                    showPrivacyPopupLiveData.postValue(video)
                }
            } else {
                // A missing key reads as false, so an anonymous session that never accepted always
                // gets the popup.
                if (sharedPreferences.getBoolean(
                        getAnonymousSessionVideoPrivacyPrefKey(),
                        false
                    )
                ) {
                    youTubeVideoForActivityLiveData.postValue(video)
                } else {
                    showPrivacyPopupLiveData.postValue(video)
                }
            }
        })
    }

    override fun onHelpLinkClicked(url: String) {
        // When no help URL exists for the year, nothing is posted; otherwise only the link's last
        // path segment is kept and appended to the base as is, e.g. a link ending in /help/abc
        // posts serverPart followed directly by abc.
        val serverPart = webServerRepository.getHelpUrl(getServerYear())
        serverPart?.let {
            val uri = Uri.parse(url)
            val path = uri.lastPathSegment
            helpUrlLiveData.postValue("$serverPart$path")
        }
    }

    /**
     * Consent is written to the same store that onYouTubeLinkClicked reads, so later clicks in
     * this session or year go straight to playback.
     */
    override fun onAcceptPrivacyClicked(video: YoutubeVideo) {
        launchSafeWithLoading(work = {
            if (sessionHandler.isLoggedIn) {
                youtubeRepository.setPrivacy(getServerYear())
                youTubeVideoForActivityLiveData.postValue(video)
            } else {
                sharedPreferences.storeBoolean(getAnonymousSessionVideoPrivacyPrefKey(), true)
                youTubeVideoForActivityLiveData.postValue(video)
            }
        })
    }

    private fun getAnonymousSessionVideoPrivacyPrefKey(): String {
        return PREF_ANONYM_VIDEO_PRIVACY_ACCEPTED_FOR_SESSION_ + sessionHandler.sessionId
    }

    private fun loadHelpContent(
        dialogInfo: DialogInfo
    ) {
        val strBuilder = StringBuilder()
        val teaser = dialogInfo.teaser
        // Body order is the teaser text, then the teaser's sections, then the dialog's own
        // sections, joined with no separator.
        val firstTeaserLinkTitle = teaser?.text ?: ""
        strBuilder.append(firstTeaserLinkTitle)
        teaser?.sections?.forEach { section: Section ->
            strBuilder.append(section.getSectionContentWithoutLinks())
        }

        dialogInfo.sections?.forEach { section: Section ->
            strBuilder.append(section.getSectionContentWithoutLinks())
        }
        // A missing title becomes an empty string; first is the title, second the assembled body.
        contentLiveData.postValue(Pair(dialogInfo.title ?: "", strBuilder.toString()))
    }

    /**
     * Same assembly as loadHelpContent, applied to a tooltip.
     */
    private fun loadControlHelpContent(
        tooltip: Tooltip
    ) {
        val strBuilder = StringBuilder()
        val teaser = tooltip.teaser
        val firstTeaserLinkTitle = teaser?.text ?: ""
        strBuilder.append(firstTeaserLinkTitle)
        teaser?.sections?.forEach { section: Section ->
            strBuilder.append(section.getSectionContentWithoutLinks())
        }

        tooltip.sections?.forEach { section: Section ->
            strBuilder.append(section.getSectionContentWithoutLinks())
        }
        contentLiveData.postValue(Pair(tooltip.title ?: "", strBuilder.toString()))
    }

    private fun loadVideoContent(
        youtubeVideos: YoutubeVideos
    ) {
        val videosList = mutableListOf<YoutubeVideo>()
        // Only indices 0 and 1 are kept, so a list of five videos yields its first two.
        youtubeVideos.videos?.forEachIndexed { index, youtubeVideo ->
            if (index < 2) {
                videosList.add(youtubeVideo)
            }
        }
        // A null or empty video list posts nothing, leaving observers without a value.
        if (videosList.isNotEmpty()) {
            youTubeVideosLiveData.postValue(videosList)
        }
    }
}
