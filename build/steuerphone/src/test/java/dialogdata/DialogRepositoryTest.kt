package dialogdata

import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.NumberEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StaticTextModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.StringResource
import testing.OnBackend

@RunWith(RobolectricTestRunner::class)
class DialogRepositoryTest : OnBackend() {

    private val repository = DialogRepository(retrofit, StringResource(RuntimeEnvironment.getApplication()))
    private val path = "AA[M]\\NSA0000\\NSA0001"

    @Test
    fun formPageIsLoadedAndAValueEnteredIsSavedOnIt() = runBlocking {
        val page = repository.getDialog(2021, path, false)
        assertEquals("Einkünfte aus nichtselbständiger Arbeit", page.title)
        // The first page of its topic: none before it.
        assertFalse(page.hasPreviousDialog)
        assertEquals(listOf("OB_BRUTTO_TXT", "OB_BRUTTO", "OB_LOHNSTEUER_TXT", "OB_LOHNSTEUER", "OB_WERBUNGSKOSTEN_TXT", "OB_WERBUNGSKOSTEN",
            "OB_ARBEITSTAGE_TXT", "OB_ARBEITSTAGE"), page.allControls.map { it.name })
        // A page's control that no table cell holds is mapped by the parser of its type too.
        assertTrue(page.allControls.last() is NumberEditModel)
        assertEquals("Bruttoarbeitslohn", (page.allControls[0] as StaticTextModel).value)

        val saved = repository.updateValue(2021, path, "OB_BRUTTO", 42000.0)
        assertEquals("42000.0", (saved.allControls[1] as EuroEditModel).value)
        // A page once loaded comes from the repository until it is reset.
        assertEquals(saved, repository.getDialog(2021, path, false))
        repository.reset()
        assertEquals("42000.0", (repository.getDialog(2021, path, false).allControls[1] as EuroEditModel).value)
    }
}
