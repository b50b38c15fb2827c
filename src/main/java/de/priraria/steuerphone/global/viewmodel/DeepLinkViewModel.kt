/*
 * Turns an incoming deep-link Uri into one DeepLink variant, checking cases in a fixed priority. A
 * "steuerbescheid" segment followed by another segment wins and is recorded in the repository.
 * Next comes a path matching a featured campaign, rewritten with an "-in-app" suffix. Then a "url"
 * query parameter is checked against the app feature config and routed by path to a browser or
 * webview. Last, the "/steuer/kauf" path gives a purchase, and anything else gives
 * DeepLink.Nothing. The feature config is requested once when the view model is created and
 * awaited only when a url needs validation.
 */
package de.priraria.steuerphone.global.viewmodel

import ag.FeatureConfigService
import android.net.Uri
import androidx.lifecycle.viewModelScope
import de.priraria.core.network.api.modules.config.entities.isUriAllowed
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.global.model.DeepLink
import kotlinx.coroutines.async
import deeplink.DeepLinkRepository
import qh.CoroutineDispatchers
import session.SessionHandler2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DeepLinkViewModel @Inject constructor(
    private val deepLinkRepository: DeepLinkRepository,
    private val featureConfigService: FeatureConfigService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * async starts loading as soon as the view model exists; every await shares the same result,
     * and a failure is rethrown at await.
     */
    private val appFeatureConfig = viewModelScope.async {
        featureConfigService.getAppFeatureConfig()
    }

    private fun buildCampaignUrl(deepLinkUri: Uri, campaigns: List<String>?): String? {
        // Redirect old path to new path
        val actualUri = if (deepLinkUri.path?.endsWith("/steuer/steuererklaerung-einsteiger") == true) {
            Uri.parse(
                deepLinkUri.toString().replace(
                    oldValue = "/steuer/steuererklaerung-einsteiger",
                    newValue = "/steuer/steuererklaerung-berufseinsteiger"
                )
            )
        } else {
            deepLinkUri
        }

        // Remove trailing slash from campaign url
        val uriPath = actualUri.path?.trimEnd('/') ?: return null
        // Trailing slashes are ignored on both sides, so "/a/b/" matches "/a/b"; a null list gives
        // no match.
        val campaignPath = campaigns?.find { it.trimEnd('/') == uriPath }
        if (campaignPath != null) {
            // Example: "/steuer/x/" becomes segments [steuer, x], then "/steuer/x-in-app", and the
            // trailing slash is restored to give "/steuer/x-in-app/". Each segment is
            // Uri.encode'd.
            val encodedPath = actualUri.pathSegments
                .mapIndexed { pathIndex, segment -> if (pathIndex == actualUri.pathSegments.size - 1) "$segment-in-app" else segment }
                .joinToString(separator = "/", prefix = "/", transform = Uri::encode)
                .let { if (actualUri.path?.endsWith('/') == true) "$it/" else it }

            // Only the path is replaced; scheme, host, query and fragment are kept.
            return actualUri.buildUpon().encodedPath(encodedPath).build().toString()
        }
        return null
    }

    private fun recordOpenAba(deepLink: DeepLink.OpenABA) {
        deepLinkRepository.record(deepLink)
    }

    /**
     * Process the deepLinkUri of a given Uri to get a deep link
     * @param deepLinkUri uri to be parsed
     * @param featuredCampaigns List of relevant campaigns (to add the '-in-app' suffix).
     */
    suspend fun extractDeepLink(
        deepLinkUri: Uri,
        featuredCampaigns: List<String>?,
    ): DeepLink {
        val url = deepLinkUri.getQueryParameter("url")
        // The match ignores case; -1 (not found) becomes null.
        val arrayPosition = deepLinkUri.pathSegments?.indexOfFirst {
            it.equals("steuerbescheid", true)
        }?.takeUnless { it == -1 }
        // Example: "/a/Steuerbescheid/abc" gives "abc"; if "steuerbescheid" is the last segment,
        // getOrNull returns null and the other cases are tried.
        val abaUrl = arrayPosition?.let { deepLinkUri.pathSegments.getOrNull(it + 1) }
        val appPath = buildCampaignUrl(deepLinkUri, featuredCampaigns)
        if (abaUrl != null) {
            val abaLink = DeepLink.OpenABA(abaUrl)
            recordOpenAba(abaLink)
            return abaLink
        } else {
            return if (appPath != null) {
                DeepLink.Campaign(appPath)
            } else if (url != null) {
                if (isDeepLinkUrlValid(url)) {
                    when {
                        // A valid url whose path ends in neither suffix still gives Nothing.
                        deepLinkUri.encodedPath?.endsWith("/phone/open-browser") == true -> DeepLink.BrowserUrl(url)
                        deepLinkUri.encodedPath?.endsWith("/phone/open-webview") == true -> DeepLink.WebViewUrl(url)
                        else -> DeepLink.Nothing
                    }
                } else {
                    DeepLink.Nothing
                }
            } else {
                if (deepLinkUri.path?.trimEnd('/') == "/steuer/kauf") {
                    // A missing or non-numeric year gives Purchase(null).
                    DeepLink.Purchase(deepLinkUri.getQueryParameter("year")?.toIntOrNull())
                } else {
                    DeepLink.Nothing
                }
            }
        }
    }

    suspend fun isDeepLinkUrlValid(
        deepLinkUrl: String,
    ): Boolean {
        // Suspends until the config started at creation has loaded.
        return appFeatureConfig.await().isUriAllowed(deepLinkUrl)
    }

    companion object
}
