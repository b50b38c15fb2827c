/*
 * Tests DialogOverviewViewModel on a declaration saved for 2023. loadFeature fills viewState, and
 * the tests wait up to five seconds for the first UIData. Navigation leaves through two channels
 * that the tests read: the SubPageFragmentNavigator's directions for a topic's sub page, and
 * dialogNavigationEvents for a form page. One test points a Retrofit at a closed port to reach the
 * error path.
 */
package overviewstate

import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewViewState
import de.priraria.steuerphone.feature.dialogSubpage.DialogSubPageFragmentArgs
import de.priraria.steuerphone.global.network.NetworkModule
import filing.FilingState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import navigation.NavigationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.TaxYearProvider
import subpage.SubPageFragmentNavigator
import taxdeclaration.TaxDeclarationStateRepository
import utils.extractBoxId

/** The overview shows the declaration's topics with their pages; a topic's card opens its sub page. */
@RunWith(RobolectricTestRunner::class)
class DialogOverviewViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun showsTheDeclarationsTopicsAndOpensATopicsSubPage() = runBlocking {
        val state = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        val navigator = SubPageFragmentNavigator()
        val viewModel = DialogOverviewViewModel(login.retrofit, TaxYearProvider(state), navigator, NavigationService())

        viewModel.loadFeature(null)
        val data = withTimeout(5000) { viewModel.viewState.first { it is DialogOverviewViewState.UIData } }
            as DialogOverviewViewState.UIData

        // Only DialogOverviewModel cards are topics. The list also holds other kinds of card, and
        // AdditionalThemes comes last.
        val topics = data.dialogOverviewList.filterIsInstance<DialogOverviewCardModel.DialogOverviewModel>()
        assertEquals(listOf("Persönliche Daten", "Einkünfte aus nichtselbständiger Arbeit", "Werbungskosten", "Veranlagung"), topics.map { it.name })
        // The wage topic lists exactly one page, at NSA0001 under its own path.
        assertEquals(listOf("AA[M]\\NSA0000\\NSA0001"), topics[1].dialogInputListModels?.map { it.dialogPath })
        assertEquals(DialogOverviewCardModel.AdditionalThemes(), data.dialogOverviewList.last())
        assertEquals(FilingState.Ready, viewModel.filingState.first())

        // findModel maps a page path back to the topic card that lists that page.
        assertEquals(topics[1], viewModel.findModel("AA[M]\\NSA0000\\NSA0001"))

        viewModel.onCardClicked(topics[1])
        val args = DialogSubPageFragmentArgs.fromBundle(withTimeout(5000) { navigator.directions.first() }.arguments)
        // The arguments carry the topic's own path and the clicked card itself.
        assertEquals("AA[M]\\NSA0000", args.subPagePath)
        assertEquals(topics[1], args.dialogOverviewModel)
    }

    @Test
    fun anOverviewThatCannotBeLoadedSaysWhyAndShowsNoTopics() = runBlocking {
        val state = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        // Binding port 0 takes a free port, and closing the socket right away leaves nothing
        // listening there, so requests to it fail to connect.
        val nobody = java.net.ServerSocket(0).use { it.localPort }
        val retrofit = NetworkModule.retrofit { ClientSessionHandler(ServerSettings("http://127.0.0.1:$nobody/")) }
        val viewModel = DialogOverviewViewModel(retrofit, TaxYearProvider(state), SubPageFragmentNavigator(), NavigationService())

        // refresh(true) runs without loadFeature. The failure shows as a non-empty message while
        // viewState stays Loading, with no topics.
        viewModel.refresh(true)

        assertTrue(withTimeout(5000) { viewModel.messages.first() }.isNotEmpty())
        assertEquals(DialogOverviewViewState.Loading, viewModel.viewState.value)
    }

    @Test
    fun aBookmarkedFormPathOpensItsPageAndATopicsPathItsSubPage() = runBlocking {
        val state = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        val navigator = SubPageFragmentNavigator()
        val viewModel = DialogOverviewViewModel(login.retrofit, TaxYearProvider(state), navigator, NavigationService())
        viewModel.loadFeature(null)
        withTimeout(5000) { viewModel.viewState.first { it is DialogOverviewViewState.UIData } }

        val page = "AA[M]\\NSA0000\\NSA0001"
        // A form page path opens the page: dialogNavigationEvents emits, selectedDialog becomes
        // that path, and currentModel is the topic that lists it.
        viewModel.openPath(page, page.extractBoxId(), "")
        withTimeout(5000) { viewModel.dialogNavigationEvents.first() }
        assertEquals(page, viewModel.selectedDialog)
        assertEquals("Einkünfte aus nichtselbständiger Arbeit", viewModel.currentModel()?.name)

        // A topic's path, one segment shorter, goes to the sub page navigator instead.
        viewModel.openPath("AA[M]\\NSA0000", "AA[M]\\NSA0000".extractBoxId(), "")
        val args = DialogSubPageFragmentArgs.fromBundle(withTimeout(5000) { navigator.directions.first() }.arguments)
        assertEquals("AA[M]\\NSA0000", args.subPagePath)
    }
}
