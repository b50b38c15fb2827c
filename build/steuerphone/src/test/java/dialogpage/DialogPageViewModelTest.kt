package dialogpage

import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page asked for by the main activity (a bookmark of the list) opens as the form dialog at its path. */
@RunWith(RobolectricTestRunner::class)
class DialogPageViewModelTest {

    @Test
    fun aRequestedPageOpensItsFormDialog() = runBlocking {
        val viewModel = DialogPageViewModel()
        viewModel.onEvent(DialogPageEvent.Navigation.ToPage(DialogPageEvent.PageRequest(ComingFrom.GLOBAL_BOOKMARK, "AA\\NSA\\P1")))

        val event = withTimeout(5000) { viewModel.navigationService.events.first() } as NavigationEvent.NavigateDialog
        assertEquals("AA\\NSA\\P1", event.directions.arguments.getString("dialogPath"))
        assertEquals(ComingFrom.GLOBAL_BOOKMARK, event.directions.arguments.getSerializable("comingFrom"))
    }
}
