package de.priraria.steuerphone.feature.anonymous

import android.os.Looper
import android.widget.Button
import anonymous.AnonymousService
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog_GeneratedInjector
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import dialogs.showDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.time.Duration
import logging.CrashlyticsLogger
import navigation.NavigationEvent
import navigation.NavigationTarget
import onboarding.OnBoardingRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import resources.ResourceIds
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.OnBackend
import testing.ScreenComponent
import testing.awaitFirst

/** After the anonymous first run the 6th screen without a session shows the save prompt; its save leads to the login with the last dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class AnonymousSavingDialogFragmentTest : OnBackend() {

    @Test
    fun theSavePromptAfterTheAnonymousFirstRunLeadsToTheLogin() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // what the anonymous first run leaves: its temporary declaration (no session) and its last dialog
        val states = TaxDeclarationStateRepository().apply { saveState("tmp", null, 2024) }
        val anonymous = AnonymousService()
        val preferences = LastDialogPreferences(context).apply { saveLastDialogPathForAnonymousMode("AA[M]\\Kinder") }
        val viewModel = join(
            AnonymousViewModel(
                preferences, TaxYearProvider(states), OnBoardingRepository(retrofit), anonymous, CoroutineDispatchers(), sessionHandler,
            ),
        ).apply { injectedTaxDeclarationStateRepository = states }
        val component = object : ScreenComponent(), BaseFragmentDialog_GeneratedInjector {
            override fun injectBaseFragmentDialog(dialog: BaseFragmentDialog) {
                dialog.crashlyticsLogger = CrashlyticsLogger()
            }
        }
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get().apply { show(androidx.fragment.app.Fragment(), component) }
        // as the main screen shows the prompts
        viewModel.popups.observe(host) { event -> AnonymousSavingDialogFragment.newInstance(event.data).showDialog(host.supportFragmentManager) }

        repeat(5) { viewModel.checkPopupTrigger() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.fragments.none { it is AnonymousSavingDialogFragment })
        viewModel.checkPopupTrigger()
        // a while after the app's start, as a tap comes (the buttons drop taps within half a second of the last)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val prompt = host.supportFragmentManager.fragments.filterIsInstance<AnonymousSavingDialogFragment>().single()
        prompt.requireView().findViewById<Button>(ResourceIds.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val request = (awaitFirst(viewModel.navigationService.events) as NavigationEvent.Navigate).request!!
        assertSame(NavigationTarget.LOGIN, request.target)
        assertEquals("AA[M]\\Kinder", request.nextDialogPath)
        assertFalse(viewModel.currentState().enabled)
        assertFalse(prompt.isAdded)
    }
}
