/*
 * Backs a help screen by turning link taps into either a dialog navigation event or a URL under
 * the tax-year base URL. Video taps are routed according to the stored YouTube privacy consent.
 * URLs and videos reach the UI through LiveData, with the video paths posting from coroutines
 * started by launchSafeWithLoading. Dialog events go through a state flow that is exposed without
 * its initial null. A video waits in pendingVideo until onAcceptYoutubePrivacyClicked stores
 * consent and opens it.
 */
package de.priraria.feature.support.help

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData

import de.priraria.core.network.api.modules.shared.entities.Link
import de.priraria.feature.base.BaseViewModel

import mh.GooglePrivacySettingsRepository
import mh.PrivacyServiceType

import remoteconfig.RemoteConfigRepository

import qh.CoroutineDispatchers
import qh.TaxYearProvider


import navigation.NavigationEvent

import session.SessionHandler
import yl.YoutubeVideo
import yl.YoutubeVideoList

import zl.ServiceContentRepository

@HiltViewModel
class HelpViewModel @Inject constructor(
    private val serviceContentRepository: ServiceContentRepository,
    private val googlePrivacySettingsRepository: GooglePrivacySettingsRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val taxYearProvider: TaxYearProvider,
    private val helpNavigator: HelpNavigator,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    val urlResult: MutableLiveData<String> = MutableLiveData()

    val openedVideo: MutableLiveData<YoutubeVideo> = MutableLiveData()

    /**
     * Holds the video while the YouTube privacy consent has not been given
     */
    val pendingVideo: MutableLiveData<YoutubeVideo> = MutableLiveData()

    /**
     * A StateFlow keeps only the latest value and ignores an assignment equal to the current one,
     * so such an event is not emitted again.
     */
    private val navigationEvents: MutableStateFlow<NavigationEvent?> = MutableStateFlow(null)

    private var currentUrl: String? = null

    /**
     * Read from the provider on every access, so URLs follow the current tax year.
     */
    val taxYear: Int
        get() = taxYearProvider.getTaxYear()

    private fun buildTaxYearUrl(path: String) {
        // A null base URL for the year posts nothing; otherwise the path is appended exactly as
        // given, with no separator added.
        val url = serviceContentRepository.getBaseUrl(taxYear)?.plus(path)
        if (url != null) {
            urlResult.postValue(url)
        }
    }

    internal fun getNavigationEvents(): Flow<NavigationEvent> = navigationEvents.filterNotNull()

    fun extractVideos(youtubeVideos: YoutubeVideoList?): List<YoutubeVideo> =
        youtubeVideos?.videos ?: emptyList()

    fun onAcceptYoutubePrivacyClicked(video: YoutubeVideo) {
        launchSafeWithLoading({
            googlePrivacySettingsRepository.setAccepted(PrivacyServiceType.YOUTUBE, true)
            // Consent is stored before the video is posted, so later taps find it accepted and
            // open videos directly.
            openedVideo.postValue(video)
        })
    }

    fun showDialog(dialogPath: String) {
        navigationEvents.value = helpNavigator.createDialogEvent(dialogPath)
    }

    fun onLinkClicked(link: Link) {
        // Only Dialog links open a dialog; every other link type is treated as a path under the
        // tax-year base URL.
        when (link.type) {
            Link.Type.Dialog -> showDialog(link.getHrefLink())
            else -> buildTaxYearUrl(link.getHrefLink())
        }
    }

    fun onYouTubeLinkClicked(video: YoutubeVideo?) {
        launchSafeWithLoading({
            // A null video is still posted to whichever LiveData the consent check selects.
            if (googlePrivacySettingsRepository.isAccepted(PrivacyServiceType.YOUTUBE)) {
                openedVideo.postValue(video)
            } else {
                pendingVideo.postValue(video)
            }
        })
    }

    fun setCurrentUrl(url: String?) {
        currentUrl = url
    }
}
