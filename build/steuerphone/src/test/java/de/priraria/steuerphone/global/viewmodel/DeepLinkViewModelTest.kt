/*
 * Tests how DeepLinkViewModel turns an incoming URI into a DeepLink. One DeepLinkRepository is
 * built, handed to the view model and then read directly, so the test sees what the view model
 * stored there. The result is checked in two ways: by what extractDeepLink returns, and by what it
 * leaves in the repository.
 */
package de.priraria.steuerphone.global.viewmodel

import ag.FeatureConfigService
import android.net.Uri
import de.priraria.api.ServerSettings
import de.priraria.steuerphone.global.model.DeepLink
import deeplink.DeepLinkRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.CoroutineDispatchers
import session.SessionHandler
import de.priraria.api.session.SessionHandler as ClientSessionHandler

/** A link that opens the app: an assessment link is kept for the screen after the login, a campaign link opens its in-app page. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkViewModelTest {
    private val repository = DeepLinkRepository()
    private val viewModel = DeepLinkViewModel(
        repository,
        object : FeatureConfigService {
            // If the view model asks for the feature config during these links, error throws and
            // the test fails.
            override suspend fun getAppFeatureConfig() = error("not asked")
        },
        CoroutineDispatchers(),
        SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
    )

    @Test
    fun assessmentLinkIsKeptOnceAndCampaignGetsItsInAppPage() = runBlocking {
        val aba = viewModel.extractDeepLink(Uri.parse("https://www.vendor.example/steuerbescheid/ab12"), null)
        assertEquals(DeepLink.OpenABA("ab12"), aba)
        assertEquals(aba, repository.getDeepLink())
        // getDeepLink hands the stored link out once, so the second read returns null.
        assertNull(repository.getDeepLink())

        val campaign = viewModel.extractDeepLink(Uri.parse("https://www.vendor.example/steuer/aktion/?x=1"), listOf("/steuer/aktion"))
        // The path /steuer/aktion/ starts with the listed /steuer/aktion, so -in-app is put after
        // that part, and the trailing slash and the query ?x=1 are kept.
        assertEquals(DeepLink.Campaign("https://www.vendor.example/steuer/aktion-in-app/?x=1"), campaign)
    }
}
