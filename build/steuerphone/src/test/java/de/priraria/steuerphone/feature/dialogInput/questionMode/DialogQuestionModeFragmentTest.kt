/*
 * Drives the question mode fragment inside a Hilt host under Robolectric, with its injection done
 * by hand through the inner Component. A BookmarkViewModel is put into the host's view model store
 * first, and then the fragment is shown for one page. The test answers the page's only question
 * through Compose semantics. It confirms the answer reached the backend by reading the page back
 * through the same repository, and then presses Weiter to reach the next page. Every wait goes
 * through waitFor, which advances the main looper's clock in 20 ms steps and returns the first
 * non-null result, or fails after five seconds.
 */
package de.priraria.steuerphone.feature.dialogInput.questionMode

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import remoteconfig.AppConfigServiceModule
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import dialogcore.BookmarkRepositoryHelper
import dialogdata.DialogRepository
import featureflag.QuestionModeFeatureFlag
import featureflags.GuideModeFeatureFlag
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import de.priraria.steuerphone.global.network.NetworkModule
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository
import repository.BookmarkRepository
import resources.StringResource
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeNodes
import testing.composeTexts
import testing.resumeComposeDispatcher

/** The question mode over the stand-in backend: the page's question is asked, the answer saved, then the next page follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class DialogQuestionModeFragmentTest {

    /**
     * The backend here is a plain field, not a rule. stop shuts it down after each test.
     */
    private val login = LoginBackend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One state repository is shared by years, which gives the tax year for reading back, and by
     * each view model the factory builds.
     */
    private val state = TaxDeclarationStateRepository()
    private val years = TaxYearProvider(state)
    /**
     * The fragment, the factory's view models and stored all use this repository.
     */
    private val repository = DialogRepository(login.retrofit, StringResource(app))

    @Before
    fun resumeCompose() = resumeComposeDispatcher()

    @After
    fun stop() = login.backend.stop()

    @Test
    fun thePagesQuestionIsAskedItsAnswerSavedAndTheNextPageFollows() {
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        // the bookmarks the screens share, as the main activity holds them
        ViewModelProvider(host.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                login.join(BookmarkViewModel(years, login.dispatchers, login.sessionHandler, BookmarkRepository(login.retrofit))) as T
        })[BookmarkViewModel::class.java]
        // The host uses this Component's injector when the fragment attaches.
        val fragment = host.show(DialogQuestionModeFragment().apply { arguments = bundleOf("dialogPath" to PAGE, "title" to "Fragen") }, Component())
        val view = { fragment.requireView() }

        // Both texts must be present in the same snapshot. Frage 1 von 1 shows the page asks a
        // single question.
        waitFor { view().composeTexts().takeIf { "Beruf" in it && "Frage 1 von 1" in it } }
        val field = view().composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Lehrerin"))
        field.config[SemanticsActions.OnImeAction].action!!.invoke()

        // The answer is checked at the backend, not in the view, by fetching the page again.
        waitFor { stored("OB_BERUF").takeIf { it == "Lehrerin" } }
        waitFor { view().composeTexts().takeIf { "Alle Fragen dieser Seite sind beantwortet." in it } }
        view().composeClick("Weiter")
        val texts = waitFor { view().composeTexts().takeIf { "Geburtsdatum" in it } }
        // Exactly one shown text may start with Frage, and it must count four questions for the
        // next page.
        assertEquals(listOf("Frage 1 von 4"), texts.filter { it.startsWith("Frage") })
    }

    /**
     * Reads the named control's value as text from a fresh getDialog for the current tax year.
     * first throws NoSuchElementException if no control has that name, and a null value gives
     * null.
     */
    private fun stored(name: String) =
        runBlocking { repository.getDialog(years.getTaxYear(), PAGE, true) }.allControls.first { it.name == name }.value?.toString()

    private fun <T : Any> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            // idleFor moves the looper's clock forward 20 ms, so delayed posts become due as well.
            // The sleep lets work on other threads run in real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            find()?.let { return it }
            Thread.sleep(20)
        }
        // After the deadline there is one last check, and then the test fails with this message.
        return find() ?: throw AssertionError("not shown in time")
    }

    /** Hilt's components for the question mode, joined by hand from the app's classes over the stand-in backend. */
    inner class Component : ScreenComponent(), DialogQuestionModeFragment_GeneratedInjector {
        override fun injectDialogQuestionModeFragment(fragment: DialogQuestionModeFragment) {
            // Both feature flags share one remote config repository, built anew for each
            // injection.
            val remoteConfig = RemoteConfigRepository(NetworkModule.featureConfigService(login.retrofit), AppConfigServiceModule.appConfigService(login.retrofit))
            fragment.dialogRepository = repository
            fragment.questionModeFeatureFlag = QuestionModeFeatureFlag(remoteConfig)
            fragment.guideModeFeatureFlag = GuideModeFeatureFlag(remoteConfig)
            // The factory joins each view model it builds to the rule's login and gives it the
            // shared state repository, the same one years reads.
            fragment.viewModelFactory = object : DialogQuestionModeViewModel.Factory {
                override fun create(title: String, bookmarks: BookmarkRepositoryHelper, type: String) =
                    DialogQuestionModeViewModel(title, bookmarks, type, login.dispatchers, login.sessionHandler, repository).also {
                        login.join(it)
                        it.injectedTaxDeclarationStateRepository = state
                    }
            }
        }
    }

    private companion object {
        /**
         * This page's first and only question is Beruf, the control named OB_BERUF.
         */
        const val PAGE = "AA[M]\\PERS0000\\PERS0001"
    }
}
