/*
 * Drives a HelpViewModel through one scripted sequence: a video click before and after privacy
 * consent, then a dialog link, then a law link. The view model is built from real repositories
 * that share one Retrofit instance. Its outputs are read as observable values after idling
 * Robolectric's main looper, and from its navigation event flow through awaitFirst. The steps
 * depend on their order, because the consent given in the second step is what lets the later click
 * open a video.
 */
package de.priraria.feature.support.help

import android.os.Looper
import de.priraria.api.ServerSettings
import de.priraria.core.network.api.modules.shared.entities.Link
import exceptions.IntermediateExceptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loading.LoadingDialogService
import mh.GooglePrivacySettingsRepository
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import yl.YoutubeVideo
import zl.ServiceContentRepository
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import testing.awaitFirst

/** The help dialog's links and videos: a video opens only once the user agreed to the player's privacy terms; a link to a form dialog navigates to it, other links name the year's page on the server. */
@RunWith(RobolectricTestRunner::class)
class HelpViewModelTest {

    @Test
    fun videosWaitForTheConsentAndLinksLeadToTheirTargets() = runBlocking {
        // The law link's expected URL below starts with this base URL, so the two must change
        // together.
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:9/").addConverterFactory(GsonConverterFactory.create()).build()
        // Kept in a local so that the law-link assertion can ask the same provider for the year
        // the view model used.
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val viewModel = HelpViewModel(
            ServiceContentRepository(retrofit),
            GooglePrivacySettingsRepository(CommonSharedPreferences(RuntimeEnvironment.getApplication())),
            RemoteConfigRepository(retrofit.create(ag.FeatureConfigService::class.java), retrofit.create(remoteconfig.AppConfigService::class.java)),
            years,
            HelpNavigator(),
            CoroutineDispatchers(),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
        ).apply {
            exceptionService = IntermediateExceptionService()
            loadingDialogService = LoadingDialogService()
        }
        val video = YoutubeVideo(1, "Kinder", "yt-1")

        viewModel.onYouTubeLinkClicked(video)
        // Idling runs the work queued on Robolectric's paused main looper, so the values read next
        // reflect the click.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(video, viewModel.pendingVideo.value)
        assertNull(viewModel.openedVideo.value)

        // Consent is given for one video, yet a different id (2) opens after it, so the consent is
        // not tied to the video it was given for.
        viewModel.onAcceptYoutubePrivacyClicked(video)
        viewModel.onYouTubeLinkClicked(video.copy(videoId = 2))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, viewModel.openedVideo.value?.videoId)

        // The href holds a path, a comma and a title; only the part before the comma, "/kinder",
        // reaches the navigation arguments as dialogPath.
        viewModel.onLinkClicked(Link(href = "/kinder,Kinder", type = Link.Type.Dialog))
        val toDialog = awaitFirst(viewModel.getNavigationEvents()) as NavigationEvent.NavigateDialog
        assertEquals("/kinder", toDialog.directions.arguments.getString("dialogPath"))

        // The part before the comma, gesetze/estg, is appended to the base URL, a cluster segment
        // and the tax year; with a year of 2024 that gives cluster/2024/gesetze/estg after the
        // base.
        viewModel.onLinkClicked(Link(href = "gesetze/estg,EStG", type = Link.Type.Law))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://127.0.0.1:9/cluster/${years.getTaxYear()}/gesetze/estg", viewModel.urlResult.value)
    }
}
