/*
 * These Robolectric tests load a form page from the backend through the form view model and build
 * the list as the form screen does: an adapter whose control views come from the factory. They
 * type into a field and check both the value the backend stored and how the list shows it
 * afterwards. Call showPage first, because it navigates, waits, and sets listView and adapter.
 * enter depends on the value change listener having set saving while the editor action ran.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import controls.ValueChangeListener
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.ControlViewFactory
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import dialogdata.DialogRepository
import de.priraria.feature.base.taxYear
import dialoginput.DialogInputViewModel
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
class DialogInputListViewTest : OnBackend() {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The view model and stored() share this repository, so stored() reads the page back through
     * the same backend the view model saved to.
     */
    private val repository = DialogRepository(retrofit, StringResource(context))
    private val viewModel = DialogInputViewModel(CoroutineDispatchers(), sessionHandler, repository, RefundService(retrofit, TaxYearProvider(TaxDeclarationStateRepository()))).apply {
        injectedTaxDeclarationStateRepository = TaxDeclarationStateRepository()
        join(this)
    }

    /**
     * Waits for the job to finish and then runs everything queued on the main looper, so UI work
     * the job posted is done before any assertion reads a view.
     */
    private fun Job.settle() {
        awaitDone()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lists the view followed by all of its descendants, depth first. A view that is not a
     * ViewGroup yields a list holding only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * Set by the listener each time a value is committed, and null until then. enter uses !!, so
     * it fails if typing never reached onValueChanged.
     */
    private var saving: Job? = null

    private lateinit var adapter: DialogInputAdapter

    private lateinit var listView: DialogInputListView

    /** The page as the form screen shows it: its list, its controls' views from the factory, values saved through the form's view model. */
    private fun showPage(path: String): List<View> {
        viewModel.navigate(path, comingFrom = ComingFrom.NONE).settle()
        // Edits in progress are ignored. Only a committed value goes to the view model, and its
        // returned job is kept in saving.
        val valueChangeListener = object : ValueChangeListener {
            override fun onValueChanging(controlModel: ControlModel, newValue: Any?) {}
            override fun onValueChanged(controlModel: ControlModel, newValue: Any?, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, forceUpdate: Boolean) {
                saving = viewModel.onControlValueChanged(controlModel, newValue, dialogNavigationEventRequested, forceUpdate)
            }
        }
        listView = DialogInputListView(context, null)
        adapter = DialogInputAdapter(context, controlViewFactory = ControlViewFactory(context, valueChangeListener = valueChangeListener))
        listView.setAdapter(adapter)
        adapter.setDialog(viewModel.dialogUpdate.value!!.model, restoreScrollState = false)
        // The views are collected right after setDialog, and the tests find their fields in this
        // list by tag.
        return listView.all()
    }

    /**
     * setText alone commits nothing. IME_ACTION_DONE triggers the save, and the call then waits
     * for that save's job.
     */
    private fun EditText.enter(text: String) {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_DONE)
        saving!!.settle()
    }

    /**
     * Reads the page again, synchronously, and returns the value of the first control with that
     * name. first throws if no control has it.
     */
    private fun stored(path: String, name: String) =
        runBlocking { repository.getDialog(viewModel.taxYear, path, true) }.allControls.first { it.name == name }.value

    @Test
    fun anAmountIsShownInItsPatternAndSavedAsTheNumberTyped() {
        val field = showPage("AA[M]\\NSA0000\\NSA0001").filterIsInstance<EditText>().first { it.tag == "OB_BRUTTO" }
        assertEquals("0 €", field.text.toString())
        // The typed "6.000" is stored as "6000.0" and, after the update below, shown as "6.000 €".
        field.enter("6.000")
        assertEquals("6000.0", stored("AA[M]\\NSA0000\\NSA0001", "OB_BRUTTO"))
        // The page comes back as the backend then holds it, and the form screen hands it to the list.
        adapter.updateDialog(viewModel.dialogUpdate.value!!.model)
        // The field is looked up again after updateDialog rather than reused.
        assertEquals("6.000 €", listView.all().filterIsInstance<EditText>().first { it.tag == "OB_BRUTTO" }.text.toString())
    }

    @Test
    fun aValueOutOfItsRangeGetsItsHintAtItsField() {
        // Per the message expected below, 400 lies above the allowed 0 to 366.
        showPage("AA[M]\\NSA0000\\NSA0001").filterIsInstance<EditText>().first { it.tag == "OB_ARBEITSTAGE" }.enter("400")
        adapter.updateDialog(viewModel.dialogUpdate.value!!.model)
        val field = listView.all().filterIsInstance<EditText>().first { it.tag == "OB_ARBEITSTAGE" }
        val row = field.parent as ViewGroup
        // The hint is the view placed directly after the field in the same row.
        val hint = row.getChildAt(row.indexOfChild(field) + 1) as android.widget.TextView
        assertEquals("Arbeitstage: der Wert muss zwischen 0 und 366 liegen.", hint.text.toString())
    }
}
