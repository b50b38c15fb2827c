package de.priraria.dialog.subpage

import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.OnBackend
import testing.ScreenComponent
import testing.composeTexts
import testing.waitFor

/** The sub page opened by a topic's key shows the topic's title and its pages from the backend's tree. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class SubPageScreenTest {

    @get:Rule
    val backend = OnBackend()

    @Test
    fun theTopicsTitleAndPagesAreShown() {
        val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
        val component = object : ScreenComponent(), DialogSubPageFragment_GeneratedInjector {
            override fun injectDialogSubPageFragment(fragment: DialogSubPageFragment) {
                fragment.viewModelFactory = object : SubPageViewModel.SubPageViewModelFactory {
                    override fun create(key: String) = SubPageViewModel(key, backend.retrofit, years)
                }
            }
        }
        val fragment = DialogSubPageFragment().apply { arguments = bundleOf("key" to "AA[M]\\NSA0000") }
        val screen = Robolectric.buildActivity(HiltHost::class.java).setup().get().show(fragment, component).requireView()

        waitFor(screen) { screen.composeTexts().size >= 2 }
        assertEquals(listOf("Einkünfte aus nichtselbständiger Arbeit", "Einkünfte aus nichtselbständiger Arbeit"), screen.composeTexts())
    }
}
