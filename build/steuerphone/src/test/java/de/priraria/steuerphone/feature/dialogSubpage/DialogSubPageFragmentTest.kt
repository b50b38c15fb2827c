/*
 * Shows DialogSubPageFragment for the topic path AA[M]\NSA0000 inside a Robolectric host, with a
 * hand-built component in place of Hilt injection. One test polls until the RecyclerView holds at
 * least two rows, lays it out and taps the page row, then reads the destination and argument
 * recorded by the nav controller. The other test stores a bookmark for the path first, waits for
 * its indicator, opens the popup, edits the note and saves. It then polls a separate
 * BookmarkRepository until the backend returns the new note. Every wait uses idle(), which sleeps
 * 20 ms and advances the main looper by 20 ms, bounded by a 5-second deadline.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import anonymous.AnonymousService
import core.BuhlBuildConfig
import de.priraria.feature.purchase.PurchaseViewModel
import de.priraria.feature.purchase.buhl.BuhlWebShopRepository
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.R
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog_GeneratedInjector
import de.priraria.steuerphone.feature.bookmark.view.AddBookmarkPopupFragment
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import debuginfo.DialogDebugInfoSheetItemFactory
import declaration.TaxDeclarationServiceModule
import filing.FilingServiceModule
import fr.DownloadService
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.CrashlyticsLogger
import loginrepository.LoginBackend
import membership.MembershipService
import on4u.On4uService
import org.junit.Assert.assertEquals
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
import sessiondata.SessionDataService
import settings.CommonSettingsRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeNodes
import testing.recordingNavController
import toolbar.ToolbarRepository

/**
 * A topic's sub page opened by its path lists the topic's pages from the backend; a tapped page opens its form dialog.
 * The page's bookmark shows on it; tapped, the bookmark popup shows its note, and saving stores the new note.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class DialogSubPageFragmentTest {

    /**
     * Its retrofit, dispatchers and session handler feed every object in Component.
     */
    @get:Rule
    val login = LoginBackend()

    /**
     * JUnit makes a new test class instance for each test method, so each test gets its own
     * component and host activity.
     */
    private val component = Component(login)
    private val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()

    /** The sub page of the topic AA[M]\\NSA0000, opened by its path. */
    private fun showSubPage(): DialogSubPageFragment {
        // the bookmarks' view model is the activity's (the main activity's Hilt factory makes it in the app)
        ViewModelProvider(host, viewModelFactory { initializer { component.bookmarkViewModel() } })[BookmarkViewModel::class.java]
        // The fragment reads the topic from the dialogPath argument.
        val fragment = DialogSubPageFragment().apply { arguments = bundleOf("dialogPath" to "AA[M]\\NSA0000") }
        // Shows the fragment in the host, injected through component.
        return host.show(fragment, component)
    }

    @Test
    fun theTopicsPagesAreListedAndATapOpensTheFormDialog() {
        val fragment = showSubPage()
        // Records the navigation the fragment triggers, so destinations can be read back without a
        // real activity graph.
        val navController = fragment.requireView().recordingNavController()

        val screen = fragment.requireView()
        var list: RecyclerView? = null
        val deadline = System.currentTimeMillis() + 5000
        // Polls until the adapter holds at least two rows, the header and one page. A null list or
        // adapter counts as zero.
        while ((list?.adapter?.itemCount ?: 0) < 2) {
            check(System.currentTimeMillis() < deadline) { "not listed in time" }
            idle()
            // the scaffold composes its content when it is laid out (the host draws no frames)
            screen.composeNodes()
            // The lookup is repeated each round because the list is not there until the scaffold
            // has composed.
            list = screen.findViewById(R.id.recyclerView)
        }
        val shown = list!!
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null. The 1000 × 3000 size gives room for every
        // row.
        shown.measure(0, 0)
        shown.layout(0, 0, 1000, 3000)
        // Each row's itemView is cast to TextView; a row of another view type would throw
        // ClassCastException here.
        val rows = (0 until shown.adapter!!.itemCount).map { shown.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
        assertEquals("Einkünfte aus nichtselbständiger Arbeit", rows.first().text.toString())

        // Row 1 is the first page below the header.
        rows[1].performClick()
        idle()
        assertEquals(R.id.dialogInputFragment, navController.currentDestination?.id)
        // The form dialog gets the page's path, one level below the topic.
        assertEquals("AA[M]\\NSA0000\\NSA0001", navController.currentBackStackEntry!!.arguments!!.getString("dialogPath"))
    }

    @Test
    fun thePagesBookmarkOpensItsNoteAndSavingStoresTheNewNote() {
        // Stored through the component's repository, the same one the bookmark view model uses, so
        // the page shows the bookmark with this note.
        runBlocking { component.bookmarks.setBookmark(2023, "AA[M]\\NSA0000", "Belege suchen") }
        val screen = showSubPage().requireView()
        var indicator: TextView? = null
        val deadline = System.currentTimeMillis() + 5000
        // Waits until the indicator exists and is visible. The null view of the first round also
        // counts as not visible.
        while (indicator?.visibility != View.VISIBLE) {
            check(System.currentTimeMillis() < deadline) { "no bookmark shown in time" }
            idle()
            screen.composeNodes()
            indicator = screen.findViewById(R.id.bookmarkView)
        }
        // the clock of a device runs since its start: far beyond the click's debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        indicator!!.performClick()
        idle()
        // single() fails unless exactly one popup fragment was added to the host.
        val popup = host.supportFragmentManager.fragments.filterIsInstance<AddBookmarkPopupFragment>().single()
        val note = popup.requireView().findViewById<EditText>(R.id.noteEditText)
        assertEquals("Belege suchen", note.text.toString())

        note.setText("Belege bis Mai")
        // Advancing the clock again moves the save tap past the click debounce, too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        popup.requireView().findViewById<View>(R.id.saveButton).performClick()
        // A fresh repository reads from the backend itself, so the check does not depend on the
        // view model's cached state.
        val stored = BookmarkRepository(login.retrofit)
        // Reloads the year each round. singleOrNull gives null for zero or several bookmarks, so
        // the loop runs on until exactly one bookmark carries the new note, up to 5 seconds beyond
        // the first deadline.
        while (runBlocking { stored.loadBookmarks(2023); stored.observeBookmarks().first() }.singleOrNull()?.note != "Belege bis Mai") {
            check(System.currentTimeMillis() < deadline + 5000) { "the note was not stored in time" }
            idle()
        }
    }

    private fun idle() {
        // The sleep lets background threads finish their backend calls. idleFor then moves the
        // main looper's clock 20 ms forward and runs the tasks that came due.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Hilt's components for the screen, joined by hand from the app's classes over the stand-in backend. */
    class Component(private val login: LoginBackend) : ScreenComponent(), DialogSubPageFragment_GeneratedInjector,
        BaseFragmentDialog_GeneratedInjector {

        /**
         * Each field is created once per component and shared by the injection and the view model
         * providers below.
         */
        private val app = RuntimeEnvironment.getApplication()
        /**
         * Saving d1 for 2023 makes this the year that every service here reads through years.
         */
        private val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
        /**
         * One purchase manager is shared by the sub page factory, the purchase view model and the
         * PDF view model.
         */
        private val purchaseManager = PurchaseManager(On4uService(login.retrofit), years)

        /**
         * Public, so a test can store bookmarks through the same instance the view model reads.
         */
        val bookmarks = BookmarkRepository(login.retrofit)

        /**
         * Called by showSubPage's factory, which builds the activity's bookmark view model.
         */
        fun bookmarkViewModel() = login.join(BookmarkViewModel(years, login.dispatchers, login.sessionHandler, bookmarks))

        /**
         * Sets the only field this component fills for any BaseFragmentDialog it is asked to
         * inject.
         */
        override fun injectBaseFragmentDialog(dialog: BaseFragmentDialog) {
            dialog.crashlyticsLogger = CrashlyticsLogger()
        }

        override fun injectDialogSubPageFragment(fragment: DialogSubPageFragment) {
            fragment.toolbarRepository = ToolbarRepository()
            fragment.buhlBuildConfig = BuhlBuildConfig(app)
            // The sub page's view model comes from QuickLoginState.Factory, which is built over
            // the same retrofit, years and purchase manager.
            fragment.viewModelFactory = QuickLoginState.Factory(login.retrofit, years, HelpNavigator(), purchaseManager)
            fragment.anonymousService = AnonymousService()
            fragment.dialogDebugInfoSheetItemFactory = DialogDebugInfoSheetItemFactory(BuhlBuildConfig(app), HelpNavigator())
        }

        /**
         * Each Provider builds a new instance every time it is asked.
         */
        override val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
            PurchaseViewModel::class.java to Provider {
                login.join(
                    PurchaseViewModel(
                        years, purchaseManager, MembershipService(login.retrofit, years), BuhlWebShopRepository(On4uService(login.retrofit)),
                        login.dispatchers, login.sessionHandler,
                    ),
                )
            },
            RefundViewModel::class.java to Provider {
                login.join(RefundViewModel(RefundService(login.retrofit, years), years, login.dispatchers, login.sessionHandler))
            },
            PdfHandlingViewModel::class.java to Provider {
                val sessionData = SessionDataService(login.retrofit, years)
                login.join(
                    PdfHandlingViewModel(
                        DownloadService(app, sessionData, years), purchaseManager,
                        FilingModule().getFilingPreviewRepository(
                            FilingServiceModule.filingService(login.retrofit), sessionData, app, login.preferences,
                            TaxDeclarationServiceModule.taxDeclarationService(login.retrofit),
                        ),
                        CommonSettingsRepository(CommonSharedPreferences(app)), login.dispatchers, login.sessionHandler,
                    ),
                )
            },
        )
    }
}
