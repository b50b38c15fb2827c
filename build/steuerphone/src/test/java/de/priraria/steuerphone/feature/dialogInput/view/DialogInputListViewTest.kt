package de.priraria.steuerphone.feature.dialogInput.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import authentication.AuthenticationService
import backend.Backend
import controls.ValueChangeListener
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.ControlViewFactory
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.global.network.NetworkModule
import dialogdata.DialogRepository
import de.priraria.feature.base.taxYear
import dialoginput.DialogInputViewModel
import exceptions.IntermediateExceptionService
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import loading.LoadingDialogService
import navigation.NavigationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import resources.StringResource
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import tracking.EventTracker

@RunWith(RobolectricTestRunner::class)
class DialogInputListViewTest {

    private val backend = Backend.start(0)
    private val client = ClientSessionHandler(ServerSettings("http://127.0.0.1:${backend.port()}/"))
    private val session = SessionHandler(client)
    private val context = RuntimeEnvironment.getApplication()
    private val repository = DialogRepository(NetworkModule.retrofit { client }, StringResource(context))
    private val viewModel = DialogInputViewModel(CoroutineDispatchers(), session, repository).apply {
        injectedTaxDeclarationStateRepository = TaxDeclarationStateRepository()
        authenticationService = AuthenticationService(session)
        eventTracker = EventTracker()
        loadingDialogService = LoadingDialogService()
        navigationService = NavigationService()
        exceptionService = IntermediateExceptionService()
    }

    @After
    fun stop() = backend.stop()

    private fun Job.settle() {
        runBlocking { join() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun aValueTypedIntoTheFormPagesFieldIsSaved() {
        viewModel.navigate("AA[M]\\PERS0000\\PERS0001", comingFrom = ComingFrom.NONE).settle()
        var saving: Job? = null
        // As the form screen joins them: a value set in a control view is saved through the form's view model.
        val valueChangeListener = object : ValueChangeListener {
            override fun onValueChanging(controlModel: ControlModel, newValue: Any?) {}
            override fun onValueChanged(controlModel: ControlModel, newValue: Any?, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, forceUpdate: Boolean) {
                saving = viewModel.onControlValueChanged(controlModel, newValue, dialogNavigationEventRequested, forceUpdate)
            }
        }
        val listView = DialogInputListView(context, null)
        val adapter = DialogInputAdapter(context, ControlViewFactory(context, valueChangeListener))
        listView.setAdapter(adapter)
        adapter.setDialog(viewModel.dialogUpdate.value!!.model, restoreScrollState = false)

        val views = listView.all()
        assertEquals(listOf("Persönliche Daten", "Beruf"), views.filter { it is TextView && it !is EditText }.map { (it as TextView).text.toString() })
        val field = views.filterIsInstance<EditText>().single()
        assertEquals("OB_BERUF", field.tag)
        field.setText("Lehrerin")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        saving!!.settle()

        val stored = runBlocking { repository.getDialog(viewModel.taxYear, "AA[M]\\PERS0000\\PERS0001", true) }
        assertEquals("Lehrerin", stored.allControls.first { it.name == "OB_BERUF" }.value)
    }
}
