/*
 * Drives the form screen, DialogInputFragment, in the FormHost activity under Robolectric, with
 * Hilt's injection replaced by the inner Component and its view model map. Each test opens a page
 * path and finds the Android views the form builds, by tag or text, through all(), which flattens
 * the view tree. It acts on those views as a user would and checks the outcome either on screen or
 * at the backend, by fetching the page again through the shared repository in stored. Other tests
 * rebuild a time picker and the VaSt delete popup from their class name and kept arguments, and
 * leave the form without pressing Done. waitFor idles the main looper between 20 ms sleeps and
 * fails after five seconds.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import anonymous.AnonymousService
import core.BuhlBuildConfig
import dagger.hilt.internal.GeneratedComponentManager
import de.priraria.core.network.api.modules.dialog.entities.ClearingChoice
import de.priraria.core.network.api.modules.dialog.entities.VaStDialogDeleteType
import de.priraria.core.network.api.modules.dialog.entities.VaStDialogValidationInfo
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.R
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog_GeneratedInjector
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.dialogOverview.view.DialogOverviewFragmentDirections
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone.feature.scan.ScanDocumentDialogFragment
import de.priraria.steuerphone.feature.scan.viewmodel.ScanViewModel
import de.priraria.steuerphone.feature.session.SessionKeepAliveViewModel
import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import debuginfo.DialogDebugInfoSheetItemFactory
import declaration.TaxDeclarationServiceModule
import dialogdata.DialogRepository
import dialoginput.DialogInputViewModel
import dialogtracking.DialogTracker
import filing.FilingServiceModule
import fr.DownloadService
import java.time.Duration
import javax.inject.Provider
import jq.ScanRepository
import kotlinx.coroutines.runBlocking
import logging.CrashlyticsLogger
import loginrepository.LoginBackend
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.CommonSharedPreferences
import purchase.PurchaseManager
import qh.TaxYearProvider
import refund.RefundService
import repository.BookmarkRepository
import resources.StringResource
import sessiondata.SessionDataService
import settings.CommonSettingsRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.ScreenComponent
import testing.recordingNavController
import toolbar.ToolbarRepository
import validation.ChangeValidator

/** The form screen over the stand-in backend: the page it is opened for shows its fields, a value typed in is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class DialogInputFragmentTest {

    @get:Rule
    val login = LoginBackend()
    /**
     * The app, the state repository, years and the dialog repository are shared by the Component's
     * view models and by stored, so what the form writes is read back through the same objects.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val state = TaxDeclarationStateRepository()
    private val years = TaxYearProvider(state)
    private val repository = DialogRepository(login.retrofit, StringResource(app))

    @Test
    fun theFormPageShowsTheDialogsFieldsAndSavesAValueEntered() {
        val host = Robolectric.buildActivity(FormHost::class.java).setup().get()
        val fragment = DialogInputFragment().apply {
            // The action is empty. The title is expected to show above the page's fields.
            arguments = bundleOf("dialogPath" to PAGE, "dialogTitle" to "Persönliche Daten", "action" to "")
        }
        host.show(fragment, Component())

        // The field is found by its tag, which carries the control's name OB_BERUF. The wait also
        // covers the page loading.
        val field = waitFor { fragment.requireView().all().filterIsInstance<EditText>().firstOrNull { it.tag == "OB_BERUF" } }
        // Only shown labels are kept, narrowed to the two expected texts and de-duplicated with
        // order kept. The list therefore requires both to show, with the title first.
        assertEquals(
            listOf("Persönliche Daten", "Beruf"),
            fragment.requireView().all().filter { it is TextView && it !is EditText && it.isShown }.map { (it as TextView).text.toString() }
                .filter { it == "Persönliche Daten" || it == "Beruf" }.distinct(),
        )
        // The bottom bar shows no secondary link where the code gives it no text and action.
        assertFalse(fragment.requireView().findViewById<View>(R.id.navigationBtnSecondaryLink).isShown)
        // Focus comes first and then setText, as it would when typing.
        field.requestFocus()
        field.setText("Lehrerin")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's debounce, as a person's tap comes
        // The primary button saves the page. The wait that follows ends once the backend holds the
        // typed value.
        fragment.requireView().findViewById<View>(R.id.navigationBtnPrimary).performClick()
        waitFor { stored("OB_BERUF").takeIf { it == "Lehrerin" } }
    }

    @Test
    fun eachKindOfControlIsShownAndWhatIsChosenIsSaved() {
        // The FAMILY page holds a spinner, a date field, a hint text, a number field, a checkbox,
        // a radio group and a switch.
        val fragment = open(FAMILY)
        // Finds a control by view class and by tag, and waits until it exists.
        fun <T : View> control(type: Class<T>, name: String) = waitFor { fragment.requireView().all().filterIsInstance(type).firstOrNull { it.tag == name } }
        assertEquals(listOf(true, true, true), listOf(control(Spinner::class.java, "PERS_FAMILIENSTAND"),
            control(EditText::class.java, "PERS_GEBURTSDATUM"), control(TextView::class.java, "PERS_HINWEIS")).map { it.isShown })
        assertEquals("Verheiratete können die Zusammenveranlagung wählen.", control(TextView::class.java, "PERS_HINWEIS").text.toString())
        // a whole-number field (the stand-in's 0 for no answer) shows a whole number
        assertEquals("0", control(EditText::class.java, "PERS_KINDER").text.toString())

        // Each click is followed by a wait on the backend, so every value is saved before the next
        // control is touched. The checkbox is stored as true, the second radio button as 1 and the
        // switch as 1.
        control(CheckBox::class.java, "PERS_KIRCHENSTEUER").performClick()
        waitFor { stored(FAMILY, "PERS_KIRCHENSTEUER").takeIf { it == "true" } }
        control(RadioGroup::class.java, "PERS_RELIGION").getChildAt(1).performClick()
        waitFor { stored(FAMILY, "PERS_RELIGION").takeIf { it == "1" } }
        control(SwitchCompat::class.java, "PERS_UMZUG").performClick()
        waitFor { stored(FAMILY, "PERS_UMZUG").takeIf { it == "1" } }
    }

    @Test
    fun aControlsActionsReachTheirHandlers() {
        // On this page one button opens the scan dialog, and another moves the form to a page
        // whose path ends in NSA0001.
        val equipment = open("AA[M]\\WK0000\\WK0002")
        waitFor { equipment.requireView().all().filterIsInstance<Button>().firstOrNull { it.text == "Beleg scannen" } }.performClick()
        // The scan dialog may be added under either fragment manager, so both lists are searched.
        waitFor { (equipment.parentFragmentManager.fragments + equipment.childFragmentManager.fragments).firstOrNull { it is ScanDocumentDialogFragment } }
        equipment.requireView().all().filterIsInstance<Button>().first { it.text == "Zum Arbeitslohn" }.performClick()
        // currentDialogPath on the form's view model shows which page the form has moved to.
        waitFor { equipment.dialogViewModel.currentDialogPath?.takeIf { it.endsWith("NSA0001") } }

        val way = open("AA[M]\\WK0000\\WK0001")
        // The button tagged WK_ROUTE starts an activity. Robolectric's shadow records the intent,
        // and the test matches its class name ending in MapsActivity.
        waitFor { way.requireView().all().filterIsInstance<Button>().firstOrNull { it.tag == "WK_ROUTE" } }.performClick()
        waitFor { shadowOf(way.requireActivity()).nextStartedActivity?.component?.className?.takeIf { it.endsWith("MapsActivity") } }
    }

    @Test
    fun aTablesRowsAreAddedTypedKeptAndDeleted() {
        // Two rows go into the Fortbildungen table. Each row is summarised as a line of its cells'
        // labels and values.
        val equipment = open(EQUIPMENT)
        addRow(equipment, "Fortbildungen", "Excel", "120")
        addRow(equipment, "Fortbildungen", "Word", "80")
        shows(equipment, "Kurs: Excel, Kosten: 120")
        shows(equipment, "Kurs: Word, Kosten: 80")

        // Tapping a row's summary opens that row, and its first cell shows the course.
        shows(equipment, "Kurs: Excel").performClick()
        assertEquals("Excel", cell(equipment, 0).text.toString())
        equipment.dialogViewModel.clearTableView() // the row's More sheet: delete
        // none is true only once no text starts with the deleted row. takeIf turns false into
        // null, so waitFor keeps trying.
        waitFor { equipment.requireView().all().filterIsInstance<TextView>().none { it.text.startsWith("Kurs: Excel") }.takeIf { it } }
        shows(equipment, "Kurs: Word, Kosten: 80")
    }

    @Test
    fun aEuroTablesRowsAndTotalShow() {
        // The euro table's total is the sum of its rows' amounts: 12 + 8 shows as Gesamtsumme: 20.
        val equipment = open(EQUIPMENT)
        addRow(equipment, "Kontoführungsgebühren", "Bank", "12")
        addRow(equipment, "Kontoführungsgebühren", "Depot", "8")
        shows(equipment, "Bank")
        shows(equipment, "Depot")
        shows(equipment, "Gesamtsumme: 20")
    }

    /** Opens a new row of the table by its button, types its two cells and is done with the row. */
    private fun addRow(page: DialogInputFragment, table: String, first: String, second: String) {
        // Only a shown button whose text is the table's name opens a new row.
        waitFor { page.requireView().all().filterIsInstance<Button>().firstOrNull { it.text == table && it.isShown } }.performClick()
        // The row's cells are the first shown EditTexts, in order. Cell 0 gets the first text and
        // cell 1 the second.
        listOf(first, second).forEachIndexed { index, text -> cell(page, index).apply { requestFocus(); setText(text) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.requireView().findViewById<View>(R.id.navigationBtnPrimary).performClick()
        // Returns only once the first cell's text shows as a summary on the page.
        shows(page, first)
    }

    /**
     * index counts only shown EditTexts. getOrNull gives null while fewer are shown, so waitFor
     * keeps trying.
     */
    private fun cell(page: DialogInputFragment, index: Int) =
        waitFor { page.requireView().all().filterIsInstance<EditText>().filter { it.isShown }.getOrNull(index) }

    /**
     * Matches text as a substring and skips edit fields and buttons, so it finds labels and
     * summaries but never inputs.
     */
    private fun shows(page: DialogInputFragment, text: String) =
        waitFor { page.requireView().all().filterIsInstance<TextView>().firstOrNull { it !is EditText && it !is Button && it.isShown && text in it.text } }

    @Test
    fun aValueTheCheckRefusesGetsItsPopupWhoseAnswerCorrectsOrGoesOn() {
        // 400 lies outside the 0 to 366 range named by the popup's message, so pressing the
        // primary button brings up the check popup.
        val way = open(WAY)
        val days = waitFor { way.requireView().all().filterIsInstance<EditText>().firstOrNull { it.tag == "WK_TAGE" } }
        days.requestFocus()
        days.setText("400")
        // Each press waits past the debounce and returns the popup once it is added to the page's
        // child fragment manager.
        fun next(): CheckDialogPopupFragment {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            way.requireView().findViewById<View>(R.id.navigationBtnPrimary).performClick()
            return waitFor { way.childFragmentManager.fragments.filterIsInstance<CheckDialogPopupFragment>().firstOrNull { it.isAdded } }
        }
        // The popup's buttons live in its dialog window, not in the fragment's view, so they are
        // searched from the window's decor view.
        fun CheckDialogPopupFragment.button(text: String) = requireDialog().window!!.decorView.all().filterIsInstance<Button>().first { it.text == text }

        // Correct: the popup closes on the page; go on: the page the check named.
        val popup = next()
        assertTrue(popup.requireDialog().window!!.decorView.all().any { it is TextView && it.text.toString() == "Fahrtage: der Wert muss zwischen 0 und 366 liegen." })
        popup.button("Korrigieren").performClick()
        waitFor { popup.takeIf { !it.isAdded } }
        // After Korrigieren the form has not moved, so the user can correct the value on the same
        // page.
        assertEquals(WAY, way.dialogViewModel.currentDialogPath)
        // A second press brings a new popup. Trotzdem weiter then moves to the page whose path
        // ends in WK0002.
        next().button("Trotzdem weiter").performClick()
        waitFor { way.dialogViewModel.currentDialogPath?.takeIf { it.endsWith("WK0002") } }
    }

    /**
     * Each call builds its own host activity and Component. Title and action are left empty, and
     * only the path differs.
     */
    private fun open(page: String): DialogInputFragment {
        val host = Robolectric.buildActivity(FormHost::class.java).setup().get()
        return DialogInputFragment().apply { arguments = bundleOf("dialogPath" to page, "dialogTitle" to "", "action" to "") }
            .also { host.show(it, Component()) }
    }

    @Test
    fun theFormOpenedAsTheOverviewOpensItIsLeftWithoutACrash() {
        val host = Robolectric.buildActivity(FormHost::class.java).setup().get()
        // The arguments come from the navigation graph's own directions, so the fragment gets the
        // same bundle the overview's navigation builds.
        val navigation = View(app).recordingNavController().apply { navigate(DialogOverviewFragmentDirections.dialogInput(PAGE)) }
        val fragment = DialogInputFragment().apply { arguments = navigation.currentBackStackEntry!!.arguments }
        host.show(fragment, Component())
        val field = waitFor { fragment.requireView().all().filterIsInstance<EditText>().firstOrNull { it.tag == "OB_BERUF" } }
        field.requestFocus()
        field.setText("Lehrerin")

        // left as back leaves it, without Done: the value typed is saved all the same
        host.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // commitNow removes the fragment at once, so it is no longer added before any idling.
        assertFalse(fragment.isAdded)
        // The value reaches the backend with no press of the primary button, only from the
        // fragment being removed.
        waitFor { stored("OB_BERUF").takeIf { it == "Lehrerin" } }
    }

    @Test
    fun theTimePickerIsMadeAgainWhenTheSystemRecreatesIt() {
        // as the fragment manager restores it after a rotation: by its class name, with the arguments it kept
        val picker = FragmentFactory().instantiate(app.classLoader, TimePickerFragment::class.java.name)
        // create is used only for the arguments it builds. The instance itself comes from the
        // factory, as it would on restore.
        picker.arguments = TimePickerFragment.create(9, 5).arguments
        // Hour 9 and minute 5 are read back under the keys hourOfDay and minute.
        assertEquals(listOf(9, 5), listOf(picker.requireArguments().getInt("hourOfDay"), picker.requireArguments().getInt("minute")))
    }

    @Test
    fun theVastDeletePopupShowsItsTextAndChoicesWhenTheSystemRecreatesIt() {
        // The info carries one clearing choice, and its text must show in the rebuilt popup along
        // with the info's text.
        val info = VaStDialogValidationInfo().apply {
            text = "Vom Finanzamt übernommene Daten löschen?"
            clearingChoices = arrayOf(ClearingChoice().apply { text = "Neu abrufen"; vaStDialogDeleteType = VaStDialogDeleteType.VASTDIALOGLOESCHEN_REFRESH })
        }
        // as the fragment manager restores it after a rotation: by its class name, with the arguments it kept (parcelled)
        val kept = Parcel.obtain().apply { writeBundle(DeleteVastDataPopupFragment.newInstance(PopupData(title = "Löschen"), info).arguments); setDataPosition(0) }
        // The bundle was written to a Parcel and rewound with setDataPosition(0), so readBundle
        // gets the arguments back in their parcelled form.
        val popup = FragmentFactory().instantiate(app.classLoader, DeleteVastDataPopupFragment::class.java.name) as DeleteVastDataPopupFragment
        popup.arguments = kept.readBundle(app.classLoader)
        // The component is set directly because show here is the DialogFragment's own, not
        // FormHost.show.
        val host = Robolectric.buildActivity(FormHost::class.java).setup().get().apply { component = Component() }
        popup.show(host.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val texts = popup.requireView().all().filterIsInstance<TextView>().map { it.text.toString() }
        // The list of texts is the failure message, so a failing run shows what did appear.
        assertTrue(texts.toString(), texts.containsAll(listOf("Löschen", info.text, "Neu abrufen")))
    }

    private fun stored(name: String) = stored(PAGE, name)

    /**
     * Fetches the page again for the current tax year and reads the named control's value as text.
     * first throws if no control has that name.
     */
    private fun stored(page: String, name: String) =
        runBlocking { repository.getDialog(years.getTaxYear(), page, true) }.allControls.first { it.name == name }.value?.toString()

    private fun <T : Any> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            // idle runs only the tasks already due. Where a delay such as the debounce is in the
            // way, the tests move the clock themselves with idleFor.
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(20)
        }
        return find() ?: throw AssertionError("not shown in time")
    }

    /**
     * Walks the tree depth-first, taking the view itself and then each child's subtree in order. A
     * view that is not a ViewGroup adds only itself.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * These are built once per test instance and shared by the Component's view models.
     * purchaseManager is also set on each form view model.
     */
    private val preferences = CommonSharedPreferences(app)
    private val settings = CommonSettingsRepository(preferences)
    private val sessionData = SessionDataService(login.retrofit, years)
    private val purchaseManager = PurchaseManager(On4uService(login.retrofit), years)

    /**
     * Only BaseViewModel subclasses are joined to the login and given the shared state. Any other
     * view model is returned unchanged.
     */
    private fun <T : ViewModel> join(viewModel: T): T = viewModel.also {
        (it as? de.priraria.feature.base.BaseViewModel)?.let { base ->
            login.join(base)
            base.injectedTaxDeclarationStateRepository = state
        }
    }

    /**
     * Each time the factory's provider is asked, a new form view model is built with the test's
     * purchase manager set as a property.
     */
    private fun formViewModel() = join(DialogInputViewModel(login.dispatchers, login.sessionHandler, repository, RefundService(login.retrofit, years))).apply {
        purchaseManager = this@DialogInputFragmentTest.purchaseManager
    }

    /** The activity the form lives in (the app's is MainActivity), with the view models it shares among its screens. */
    class FormHost : BaseActivity(), GeneratedComponentManager<Any> {
        /**
         * Set by show, or set directly, before any fragment is added. generatedComponent and the
         * view model factory both read it.
         */
        lateinit var component: Component

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the activity and its views are built with
            // it.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        /**
         * This is the component handed to Hilt's generated injectors, and it is whichever
         * Component show set last.
         */
        override fun generatedComponent(): Any = component

        /**
         * Every view model the screens request from the activity comes from the component's map.
         * getValue throws for any class that is not in it.
         */
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = component.viewModels.getValue(modelClass).get() as T
            }

        fun show(fragment: DialogInputFragment, component: Component) {
            this.component = component
            // commitNow adds the fragment to the content view at once, so it is attached when show
            // returns.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
    }

    /** Hilt's components for the form screen, joined by hand from the app's classes over the stand-in backend. */
    inner class Component : ScreenComponent(), DialogInputFragment_GeneratedInjector, BaseFragmentDialog_GeneratedInjector {
        override fun injectBaseFragmentDialog(baseFragmentDialog: BaseFragmentDialog) {
            // BaseFragmentDialog subclasses get only the crash logger.
            baseFragmentDialog.crashlyticsLogger = CrashlyticsLogger()
        }

        /**
         * Sets each of the form fragment's injected fields. Its view model comes through a factory
         * over formViewModel.
         */
        override fun injectDialogInputFragment(fragment: DialogInputFragment) {
            fragment.toolbarRepository = ToolbarRepository()
            fragment.buhlBuildConfig = BuhlBuildConfig(app)
            fragment.viewModelFactory = DialogInputViewModel.Factory(Provider { formViewModel() })
            fragment.commonSettingsRepository = settings
            fragment.crashlyticsLogger = CrashlyticsLogger()
            fragment.anonymousService = AnonymousService()
            fragment.dialogTracker = DialogTracker()
            fragment.dialogDebugInfoSheetItemFactory = DialogDebugInfoSheetItemFactory(BuhlBuildConfig(app), HelpNavigator())
            fragment.changeValidator = ChangeValidator()
        }

        /**
         * Each request builds a new instance. join links those that are BaseViewModel subclasses
         * to the login, and InformationViewModel is not passed through join.
         */
        override val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
            RefundViewModel::class.java to Provider { join(RefundViewModel(RefundService(login.retrofit, years), years, login.dispatchers, login.sessionHandler)) },
            PdfHandlingViewModel::class.java to Provider {
                join(
                    PdfHandlingViewModel(
                        DownloadService(app, sessionData, years), purchaseManager,
                        FilingModule().getFilingPreviewRepository(
                            FilingServiceModule.filingService(login.retrofit), sessionData, app, login.preferences,
                            TaxDeclarationServiceModule.taxDeclarationService(login.retrofit),
                        ),
                        settings, login.dispatchers, login.sessionHandler,
                    ),
                )
            },
            SessionKeepAliveViewModel::class.java to Provider { join(SessionKeepAliveViewModel(sessionData, years, login.dispatchers, login.sessionHandler)) },
            ScanViewModel::class.java to Provider {
                join(ScanViewModel(ScanRepository(login.retrofit), years, RefundService(login.retrofit, years), login.dispatchers, login.sessionHandler))
            },
            InformationViewModel::class.java to Provider { InformationViewModel() },
            BookmarkViewModel::class.java to Provider { join(BookmarkViewModel(years, login.dispatchers, login.sessionHandler, BookmarkRepository(login.retrofit))) },
        )
    }

    /**
     * PAGE holds the Beruf field, FAMILY holds the controls of each kind, EQUIPMENT holds the
     * tables and the scan and link buttons, and WAY holds the checked WK_TAGE field and the route
     * button.
     */
    private companion object {
        const val PAGE = "AA[M]\\PERS0000\\PERS0001"
        const val FAMILY = "AA[M]\\PERS0000\\PERS0002"
        const val EQUIPMENT = "AA[M]\\WK0000\\WK0002"
        const val WAY = "AA[M]\\WK0000\\WK0001"
    }
}
