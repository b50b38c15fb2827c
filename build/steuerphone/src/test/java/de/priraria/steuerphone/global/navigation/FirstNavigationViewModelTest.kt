/*
 * Drives FirstNavigationViewModel through four navigate calls and checks the NavigationState that
 * each call emits. The view model is built on real repositories over the backend and client from
 * OnBackend. The local helper next subscribes to the state before it navigates, then pumps the
 * Robolectric main looper until that state arrives. The shared TaxDeclarationStateRepository shows
 * what the view model stored for the declaration it opened.
 */
package de.priraria.steuerphone.global.navigation

import android.os.Looper
import anonymous.AnonymousService
import boxfilterimpl.BoxFilterServiceImpl
import de.priraria.steuerphone.R
import declaration.TaxDeclarationService
import deeplink.DeepLinkRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import logging.CrashlyticsLogger
import navigation.NavigationContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import screen.DialogInputFragmentArgs
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import quicklogin.QuickLoginRepository
import remoteconfig.RemoteConfigRepository
import server.ServerSettings
import serversettings.ServerSettingsRepository
import settings.CommonSettingsRepository
import taxdeclaration.SetTaxDeclarationFlagUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend

/** After the login the main screen opens the declaration it was handed (its form), a locked one not at all, else the home list. */
@RunWith(RobolectricTestRunner::class)
class FirstNavigationViewModelTest : OnBackend() {

    @Test
    fun aHandedDeclarationOpensItsFormALockedOneIsBlockedNothingLeadsHome() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val states = TaxDeclarationStateRepository()
        val remoteConfig = RemoteConfigRepository(retrofit.create(ag.FeatureConfigService::class.java), retrofit.create(remoteconfig.AppConfigService::class.java))
        val repository = TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java), remoteConfig)
        // The same TaxDeclarationRepository fills two constructor parameters, so both roles read
        // one instance.
        val viewModel = FirstNavigationViewModel(
            QuickLoginRepository(context), states, repository, repository, SetTaxDeclarationFlagUseCase(CrashlyticsLogger()),
            CommonSettingsRepository(CommonSharedPreferences(context)), DeepLinkRepository(), AnonymousService(),
            ServerSettings(ServerSettingsRepository(context) { client }, client), sessionHandler, BoxFilterServiceImpl(),
        )
        // The collector starts with async before navigate, so the state emitted by this call is
        // not missed. Work posted to the main looper runs only when Robolectric idles it, so the
        // loop idles it every 20 ms until the state completes. The call fails after 5 s.
        suspend fun next(dialog: String?, content: NavigationContent?): NavigationState {
            val state = async { viewModel.navigationState.first() }
            viewModel.navigate(dialog, content)
            return withTimeout(5000) {
                while (!state.isCompleted) {
                    shadowOf(Looper.getMainLooper()).idle()
                    delay(20)
                }
                state.await()
            }
        }

        // A declaration id with its year leads to the form (actionToDialog), and the view model
        // records d1 and 2024 in the shared states.
        val form = next(null, NavigationContent.TaxDeclaration("d1", 2024)) as NavigationState.Navigate
        assertEquals(R.id.actionToDialog, form.navDirections.actionId)
        assertEquals("d1" to 2024, states.taxDeclarationState!!.let { it.taxDeclarationId to it.taxYear })

        // The onboarding's next page opens in the form (DialogInputFragmentArgs reads it).
        val page = next("AA[M]\\PERS0000\\PERS0001", NavigationContent.TaxDeclaration(null, 2024)) as NavigationState.Navigate
        // The dialog path is read back from the direction's argument bundle; each doubled
        // backslash in the literal is one backslash in the path.
        assertEquals("AA[M]\\PERS0000\\PERS0001", DialogInputFragmentArgs.fromBundle(page.navDirections.arguments).dialogPath)

        // A locked declaration yields Blocked and compares by class, since only the state's type
        // matters here.
        assertEquals(NavigationState.Blocked::class, next(null, NavigationContent.TaxDeclaration("d2", 2024, isLocked = true))::class)

        // With neither a dialog nor content, navigation falls back to the home list
        // (actionToFallback).
        val home = next(null, null) as NavigationState.Navigate
        assertEquals(R.id.actionToFallback, home.navDirections.actionId)
    }
}
