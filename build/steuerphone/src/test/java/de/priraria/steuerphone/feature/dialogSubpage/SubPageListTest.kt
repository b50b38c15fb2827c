/*
 * Feeds the SubPageItem adapter by hand with the rows that a QuickLoginState built from a ready
 * card produces. It creates and binds a view holder for each position and checks that the texts
 * are the card's name followed by its page's name. The tap callback collects NavigationEvents in a
 * list, so a click on the page row can be checked for a single NavigateDialog that carries the
 * page's path.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import android.widget.FrameLayout
import de.priraria.steuerphone.feature.dialogOverview.model.DialogInputListModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.OverViewType
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewEditingState
import navigation.NavigationEvent
import on4u.On4uService
import purchase.PurchaseManager
import qh.TaxYearProvider
import retrofit2.Retrofit
import taxdeclaration.TaxDeclarationStateRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sub page's list shows the topic's title and its pages; a tapped page opens its form dialog. */
@RunWith(RobolectricTestRunner::class)
class SubPageListTest {

    @Test
    fun theListShowsTheTopicAndItsPagesAndATappedPageOpensItsForm() {
        // The parent path AA\NSA matches the card's rootNodeName, so the page belongs to this
        // card.
        val page = DialogInputListModel(name = "Arbeitslohn", dialogPath = "AA\\NSA\\P1", parentDialogPath = "AA\\NSA",
            editingState = null, overViewType = OverViewType.REGULAR, containsNewThemes = false, hasBookmark = false)
        val card = DialogOverviewCardModel.DialogOverviewModel(name = "Arbeit", dialogInputListModels = listOf(page),
            editingState = DialogOverviewEditingState.DEFAULT, rootNodeName = "AA\\NSA", iconType = null, isHighlighted = false)
        val taxYear = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
        // No backend listens on this address. The test relies on the card alone to supply the
        // rows.
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
        // Given a card, listModels already holds a value right after construction; the non-null
        // assertion below depends on that.
        val viewModel = QuickLoginState(card, null, retrofit, taxYear, HelpNavigator(), PurchaseManager(On4uService(retrofit), taxYear))
        val context = RuntimeEnvironment.getApplication()
        val list = SubPageItem(context)
        val opened = mutableListOf<NavigationEvent>()
        // Every event the adapter reports on a tap is collected in opened.
        list.submit(viewModel.listModels.value!!) { opened += it }

        val parent = FrameLayout(context)
        // Each position gets a holder of its own view type, bound at once, and its text view is
        // taken.
        val texts = (0 until list.itemCount).map { position ->
            list.onCreateViewHolder(parent, list.getItemViewType(position)).also { list.onBindViewHolder(it, position) }.text
        }
        assertEquals(listOf("Arbeit", "Arbeitslohn"), texts.map { it.text.toString() })
        texts[1].performClick()
        // single() requires that exactly one event was emitted by the one tap.
        assertEquals("AA\\NSA\\P1", (opened.single() as NavigationEvent.NavigateDialog).directions.arguments.getString("dialogPath"))
    }
}
