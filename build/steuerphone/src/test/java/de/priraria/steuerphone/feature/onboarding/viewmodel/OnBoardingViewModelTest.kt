/*
 * Wires an OnBoardingViewModel to a DialogInputViewModel the way the onboarding screen does, and
 * walks the anonymous onboarding from start to end against the OnBackend base's retrofit and
 * session handler. Dialogs the form loads flow into the onboarding, which publishes them as page
 * items that are collected into a list. The onboarding's requests for input changes and dialog
 * checks flow back into the form. Both view models get one tax declaration state repository set to
 * the current tax year, so they see the same declaration. After four answers the test reads the
 * refund page, the last page and the final navigation request.
 */
package de.priraria.steuerphone.feature.onboarding.viewmodel

import anonymous.AnonymousService
import boxfilterimpl.BoxFilterServiceImpl
import de.priraria.core.network.api.modules.dialog.entities.DialogContext
import de.priraria.steuerphone.feature.dialogInput.model.DialogInteropData
import de.priraria.steuerphone.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone.feature.onboarding.model.OnboardingDialogType
import declaration.TaxDeclarationService
import dialogdata.DialogRepository
import dialoginput.DialogInputViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.CrashlyticsLogger
import navigation.NavigationEvent
import navigation.NavigationTarget
import onboarding.OnBoardingRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import remoteconfig.RemoteConfigRepository
import repository.TaxRepository
import resources.StringResource
import sessionvolatile.SessionVolatileRestService
import taxdeclaration.SetTaxDeclarationFlagUseCase
import taxdeclaration.TaxDeclarationRepository
import taxdeclaration.TaxDeclarationStateRepository
import taxstate.TaxDeclarationState
import testing.OnBackend
import testing.await
import testing.awaitFirst

/**
 * The anonymous first run against the stand-in backend: a temporary declaration is started, the onboarding's
 * questions follow each other with the answers saved, then the refund page shows the refund the answers promise,
 * and going on without an account opens the main screen at the editor's first page.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingViewModelTest : OnBackend() {

    @Test
    fun anonymousFirstRunAnswersTheQuestionsAndShowsTheRefund() {
        val context = RuntimeEnvironment.getApplication()
        // The year comes from a provider over a fresh state repository and is then put into the
        // shared one.
        val year = TaxYearProvider(TaxDeclarationStateRepository()).currentTaxYear()
        val states = TaxDeclarationStateRepository().apply { taxDeclarationState = TaxDeclarationState(null, null, false, year) }
        val remoteConfig = RemoteConfigRepository(retrofit.create(ag.FeatureConfigService::class.java), retrofit.create(remoteconfig.AppConfigService::class.java))
        val declarations = TaxDeclarationRepository(retrofit, retrofit.create(TaxDeclarationService::class.java), remoteConfig)
        // The expected refund further down is read through this same repository.
        val repository = TaxRepository(retrofit, SessionVolatileRestService(retrofit), OnBoardingRepository(retrofit), declarations)
        val dispatchers = CoroutineDispatchers()
        val onboarding = OnBoardingViewModel(
            CommonSharedPreferences(context), repository, RefundService(retrofit, TaxYearProvider(states)), AnonymousService(),
            BoxFilterServiceImpl(), SetTaxDeclarationFlagUseCase(CrashlyticsLogger()), dispatchers, sessionHandler,
        ).apply {
            // Both view models get this same instance, so what one saves the other reads.
            injectedTaxDeclarationStateRepository = states
            join(this)
        }
        val form = DialogInputViewModel(dispatchers, sessionHandler, DialogRepository(retrofit, StringResource(context)), RefundService(retrofit, TaxYearProvider(states))).apply {
            injectedTaxDeclarationStateRepository = states
            join(this)
        }
        // The onboarding screen's wiring (OnBoardingFragment): the pages the form loads are the onboarding's pages,
        // and what the onboarding asks of the form is carried out by it.
        val pages = mutableListOf<OnBoardingPageItem>()
        // An update replaces the last collected page instead of adding one, so index i stays the
        // i-th distinct page; an update before any page would index -1 and throw.
        onboarding.pageLiveDataPublic.observeForever { if (it.isUpdate) pages[pages.size - 1] = it else pages += it }
        // Every dialog the form loads is forwarded, with whether it is a partial update.
        form.dialogUpdate.observeForever { onboarding.onDialogLoaded(it.model, it.isPartialUpdate) }
        onboarding.dialogLiveDataPublic.observeForever { data ->
            when (data) {
                is DialogInteropData.InputChange -> with(data) {
                    form.inputChange(
                        controlModel, newValue, dialogNavigationEventRequested, tableRowIndex, tableColIndex, tableName,
                        controlContext, onBoardingBackClickedAction, onBoardingNextClickedWhileEditingAction,
                        selectableControlRequestsUpdateAction, doOnFinished,
                    )
                }
                is DialogInteropData.CheckDialogOnly -> with(data) {
                    // A check response leading back into the onboarding context loads its target
                    // dialog in the form; any other response goes to the request's callback, if it
                    // has one.
                    form.showCheckDialogOnly(targetDialogPath, navigationDirection, buttonId, comingFrom) { response ->
                        if (response.targetDialogContext == DialogContext.ONBOARDING) {
                            // A null target path is passed as an empty string.
                            form.loadDialog(response.targetDialogPath.orEmpty(), false, false, false)
                        } else {
                            callback?.invoke(response)
                        }
                    }
                }
                else -> Unit
            }
        }

        var started: Boolean? = null
        // The callback receives whether the onboarding started; await waits until it has been
        // called.
        onboarding.onOnBoardingViewCreated { started = it }
        await { started }
        // Its update reaches the pages list through the observers above.
        form.loadDialog("AA[M]\\OB0000\\OBP0001", false, false, false)

        // Answers go in page order: the i-th answer fills a control on the i-th page.
        val answers = listOf("OB_BERUF" to "Lehrerin", "OB_BRUTTO" to "40000", "OB_LOHNSTEUER" to "8000", "OB_WERBUNGSKOSTEN" to "2000")
        answers.forEachIndexed { index, (name, value) ->
            val page = await { pages.getOrNull(index)?.takeIf { !it.isUpdate } }
            // first throws if the page has no control of that name.
            val control = page.controls.first { it.name == name }
            // Control and value are set before onNextClicked so the value is saved for this
            // control.
            onboarding.setCurrentControl(control)
            onboarding.setCurrentValue(value)
            onboarding.onNextClicked()
            // Cleared so that the control does not carry over to the next page.
            onboarding.clearCurrentControl()
        }
        // The four question pages must have come in this order.
        assertEquals(listOf("Deine Person", "Dein Einkommen", "Deine Lohnsteuer", "Deine Ausgaben"), pages.take(4).map { it.title })

        // The fifth page, at index 4, follows the last answer.
        val refund = await { pages.getOrNull(4) }
        assertEquals(OnboardingDialogType.DUMMY_REFUND_PAGE, refund.dialogType)
        // Fetches the refund that the backend gives for the same year and answers.
        val expected = runBlocking { repository.getOnboardingErstattung(year) }
        // The page shows only the part before the decimal comma, e.g. "1.234,56" gives "1.234".
        assertEquals(expected.erstattung.substringBefore(','), refund.content)
        assertEquals(true, refund.content2)

        // Going on without an account leads to the last page.
        onboarding.onSchweinLater()
        assertEquals(OnboardingDialogType.DUMMY_LAST_PAGE, await { pages.getOrNull(5) }.dialogType)
        onboarding.navigateToAnonymousSave()
        // awaitFirst takes the first navigation event; the cast and !! fail the test unless it is
        // a Navigate event with a request.
        val request = runBlocking { (awaitFirst(onboarding.navigationService.events) as NavigationEvent.Navigate).request!! }
        assertEquals(NavigationTarget.MAIN, request.target)
        // The request carries the dialog path at which the editor opens.
        assertEquals("AA[M]\\PERS0000\\PERS0001", request.nextDialogPath)
    }
}
