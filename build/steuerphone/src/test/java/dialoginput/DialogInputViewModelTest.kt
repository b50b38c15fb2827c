/*
 * Drives DialogInputViewModel through form pages over the backend from OnBackend. Each call that
 * starts work returns a Job, and settle() waits for it, idles the main looper and reads the latest
 * dialog update. The first test saves a value, steps next and back, and then runs past the topic's
 * end. The second test checks that an out-of-range entry comes back with the server's hint on its
 * field.
 */
package dialoginput

import android.os.Looper
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import dialogdata.DialogRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import resources.StringResource
import taxdeclaration.TaxDeclarationStateRepository
import testing.awaitDone
import testing.OnBackend

@RunWith(RobolectricTestRunner::class)
class DialogInputViewModelTest : OnBackend() {

    private val repository = DialogRepository(retrofit, StringResource(RuntimeEnvironment.getApplication()))
    /**
     * Two separate TaxDeclarationStateRepository instances are used here: one feeds the refund
     * service's year provider, the other is set on the view model. Inside apply, join(this) joins
     * the view model before any test touches it.
     */
    private val viewModel = DialogInputViewModel(CoroutineDispatchers(), sessionHandler, repository, RefundService(retrofit, TaxYearProvider(TaxDeclarationStateRepository()))).apply {
        injectedTaxDeclarationStateRepository = TaxDeclarationStateRepository()
        join(this)
    }

    /**
     * The order matters: awaitDone lets the job finish, and only then does idling the main looper
     * deliver the values it posted. dialogUpdate is read after both, and !! fails the test if it
     * is still null.
     */
    private fun Job.settle(): DialogUpdate {
        awaitDone()
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.dialogUpdate.value!!
    }

    @Test
    fun valueEnteredOnAFormPageIsSavedAndThePagesFollowEachOther() {
        val first = viewModel.navigate("AA[M]\\PERS0000\\PERS0001", comingFrom = ComingFrom.NONE).settle()
        assertEquals("Persönliche Daten", first.model.title)
        val beruf = first.model.allControls.first { it.name == "OB_BERUF" }

        val done = DialogNavigationEventRequestedModel(regularDialogDoneClicked = true, tableViewDoneClicked = false, euroTableEditDoneClicked = false)
        // The done model passed in comes back as navigationEvent once the save settles, and the
        // returned update is marked partial.
        val saved = viewModel.onControlValueChanged(beruf, "Lehrerin", done, false).settle()
        assertEquals(true, saved.isPartialUpdate)
        assertEquals("Lehrerin", saved.model.allControls.first { it.name == "OB_BERUF" }.value)
        assertEquals(done, viewModel.navigationEvent.value)

        // Next and back go through the topic's pages (its way there in the breadcrumbs); past its end, the overview.
        val next = viewModel.navigate(null, buttonId = BtnId.ID_BTNWEITER, comingFrom = ComingFrom.NONE).settle()
        assertEquals("AA[M]\\PERS0000\\PERS0002", viewModel.currentDialogPath)
        assertEquals(listOf("Persönliche Daten", "Familie und Wohnort"), viewModel.breadcrumb.value!!.breadCrumbs.map { it.breadcrumbItemName })

        // With reload forced, the page reached by back shows the saved occupation, while
        // startDialogPath stays at the page the first navigate opened.
        viewModel.setForceReload(true)
        val back = viewModel.navigate(null, buttonId = BtnId.ID_BTNZURUECK, comingFrom = ComingFrom.NONE).settle()
        assertEquals("Lehrerin", back.model.allControls.first { it.name == "OB_BERUF" }.value)
        assertEquals("AA[M]\\PERS0000\\PERS0001", viewModel.startDialogPath)

        // There are two steps with neither path nor button. The first goes from PERS0001 to
        // PERS0002. The second goes past the topic's end, which sets finishEvent and leaves
        // currentDialogPath on the last page.
        viewModel.navigate(null, comingFrom = ComingFrom.NONE).settle()
        viewModel.navigate(null, comingFrom = ComingFrom.NONE).settle()
        assertEquals(Unit, viewModel.finishEvent.value)
        assertEquals("AA[M]\\PERS0000\\PERS0002", viewModel.currentDialogPath)
    }

    @Test
    fun aValueOutOfItsRangeGetsTheServersHintAtItsField() {
        val page = viewModel.navigate("AA[M]\\NSA0000\\NSA0001", comingFrom = ComingFrom.NONE).settle()
        val days = page.model.allControls.first { it.name == "OB_ARBEITSTAGE" }
        assertEquals(emptyList<Any>(), days.plausis)

        // 400 lies above the range from 0 to 366 that the hint names. The value is still sent, and
        // the field, which loaded with no hints, comes back with exactly one.
        val saved = viewModel.onControlValueChanged(days, 400, null, false).settle()
        assertEquals("Arbeitstage: der Wert muss zwischen 0 und 366 liegen.",
            saved.model.allControls.first { it.name == "OB_ARBEITSTAGE" }.plausis.single().headline)
    }
}
