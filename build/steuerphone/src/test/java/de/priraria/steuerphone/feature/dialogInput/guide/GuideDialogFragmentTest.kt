/*
 * Drives the guide dialog fragment inside a Hilt host activity under Robolectric, with its
 * injection done by hand through the inner Component. Each test shows the fragment for the same
 * page path and waits until its Compose tree shows the Beruf question. It then acts in one of
 * three ways: answering the field and pressing Weiter, pressing back, or opening the Mehr menu and
 * its Help item. Compose content is reached through semantics nodes and the text helpers from the
 * testing package. The menu opens in a window of its own, so it is reached through the window list
 * read from WindowManagerGlobal. resumeComposeDispatcher runs before each test.
 */
package de.priraria.steuerphone.feature.dialogInput.guide

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import de.priraria.feature.support.help.HelpFragment
import de.priraria.feature.support.help.HelpFragment_GeneratedInjector
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.feature.support.help.HelpViewModel
import de.priraria.steuerphone.global.network.NetworkModule
import javax.inject.Provider
import mh.GooglePrivacySettingsRepository
import preferences.CommonSharedPreferences
import qh.TaxYearProvider
import zl.ServiceContentRepository
import dialogdata.DialogRepository
import featureflag.QuestionModeFeatureFlag
import featureflags.GuideModeFeatureFlag
import loginrepository.LoginBackend
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import remoteconfig.AppConfigServiceModule
import remoteconfig.RemoteConfigRepository
import resources.StringResource
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeNodes
import testing.composeTexts
import testing.resumeComposeDispatcher
import testing.waitFor

/** The guide over the stand-in backend: it shows the form's first page, and once its question is answered, Weiter leads to the next page; back leaves it; its menu holds its items. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class GuideDialogFragmentTest {

    @get:Rule
    val login = LoginBackend()
    /**
     * One repository serves both the fragment's injection and every NavigationState the factory
     * builds, so the screen and its state read and write the page through the same object.
     */
    private val repository = DialogRepository(login.retrofit, StringResource(RuntimeEnvironment.getApplication()))

    /**
     * Runs before every test, ahead of any fragment being shown.
     */
    @Before
    fun resumeCompose() = resumeComposeDispatcher()

    @Test
    fun theGuideShowsTheFirstPageAndItsForwardButtonLeadsToTheNextPage() {
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        // The fragment's arguments carry the page path and a title. The Component passed here is
        // the one the host injects from.
        val fragment = host.show(GuideDialogFragment().apply { arguments = bundleOf("dialogPath" to PAGE, "title" to "Guide") }, Component())
        // This is a lambda rather than a value, so each call reads the fragment's current view.
        val view = { fragment.requireView() }

        waitFor(view()) { "Beruf" in view().composeTexts() }
        // The first semantics node that offers SetText is taken as the answer field.
        val field = view().composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Lehrerin"))
        // The IME action after SetText commits the answer. The next wait expects the page's
        // all-answered message.
        field.config[SemanticsActions.OnImeAction].action!!.invoke()

        waitFor(view()) { "Alle Fragen dieser Seite sind beantwortet." in view().composeTexts() }
        // Weiter is clicked only after the page reports all its questions answered. The next page
        // is recognised by its Geburtsdatum question.
        view().composeClick("Weiter")
        waitFor(view()) { "Geburtsdatum" in view().composeTexts() }
    }

    @Test
    fun backLeavesTheGuide() {
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        val fragment = host.show(GuideDialogFragment().apply { arguments = bundleOf("dialogPath" to PAGE, "title" to "Guide") }, Component())
        waitFor(fragment.requireView()) { "Beruf" in fragment.requireView().composeTexts() }

        // Back goes through the activity's dispatcher, as a system back press would. The wait
        // passes once the fragment is no longer added.
        host.onBackPressedDispatcher.onBackPressed()
        waitFor(host.window.decorView) { !fragment.isAdded }
    }

    @Test
    fun theMenuShowsTheGuidesItemsAndHelpOpensThePagesHelp() {
        // frames come as the clock runs (the menu's window is laid out anew each frame)
        ShadowChoreographer.setPaused(true)
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        // The Choreographer was paused before the host was built, so frames for the menu's window
        // come only as waitFor lets the clock run.
        val fragment = host.show(GuideDialogFragment().apply { arguments = bundleOf("dialogPath" to PAGE, "title" to "Guide") }, Component())
        waitFor(fragment.requireView()) { "Beruf" in fragment.requireView().composeTexts() }

        fragment.requireView().composeClick("Mehr")
        // The list is read anew on each call. After the click, the newest window, which is last,
        // is the menu's.
        val menu = { windows().last() }
        // The menu is matched on its English item labels, Help and Delete data.
        waitFor(fragment.requireView()) { menu().composeTexts().containsAll(listOf("Help", "Delete data")) }
        menu().composeClick("Help")
        // Help is shown as a child fragment of the guide, under the tag HelpFragment.
        waitFor(fragment.requireView()) { fragment.childFragmentManager.findFragmentByTag("HelpFragment")?.isAdded == true }
    }

    /** The windows open over the screen (a Compose menu opens in a window of its own), the newest last. */
    private fun windows(): List<View> {
        // WindowManagerGlobal and its mViews field are platform internals reached by reflection.
        // toList copies the list, so windows opened later do not change the result.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }

    /** Hilt's components for the guide, joined by hand from the app's classes over the stand-in backend. */
    internal inner class Component : ScreenComponent(), GuideDialogFragment_GeneratedInjector, HelpFragment_GeneratedInjector {
        /**
         * Only HelpViewModel is provided through this map. The guide's own state comes from the
         * factory set in injectGuideDialogFragment.
         */
        override val viewModels = mapOf<Class<*>, Provider<ViewModel>>(
            HelpViewModel::class.java to Provider {
                login.join(HelpViewModel(ServiceContentRepository(login.retrofit), GooglePrivacySettingsRepository(CommonSharedPreferences(RuntimeEnvironment.getApplication())),
                    remoteConfig(), TaxYearProvider(TaxDeclarationStateRepository()), HelpNavigator(), login.dispatchers, login.sessionHandler))
            },
        )

        /**
         * Each call builds a new remote config repository over the rule's Retrofit. Each fragment
         * injection and each HelpViewModel gets its own instance.
         */
        private fun remoteConfig() =
            RemoteConfigRepository(NetworkModule.featureConfigService(login.retrofit), AppConfigServiceModule.appConfigService(login.retrofit))

        /**
         * The help fragment gets no fields injected. Its view model comes from the viewModels map.
         */
        override fun injectHelpFragment(fragment: HelpFragment) = Unit

        override fun injectGuideDialogFragment(fragment: GuideDialogFragment) {
            val remoteConfig = remoteConfig()
            fragment.dialogRepository = repository
            // Both feature flags read the same remote config instance, built just above.
            fragment.questionModeFeatureFlag = QuestionModeFeatureFlag(remoteConfig)
            fragment.guideModeFeatureFlag = GuideModeFeatureFlag(remoteConfig)
            // For the title and state it is given, the factory builds a NavigationState over the
            // shared repository. It joins that state to the rule's login and gives it a new
            // declaration state repository before returning it.
            fragment.viewModelFactory = object : NavigationState.Factory {
                override fun create(title: String, state: String) =
                    NavigationState(title, state, login.dispatchers, login.sessionHandler, repository).also {
                        login.join(it)
                        it.injectedTaxDeclarationStateRepository = TaxDeclarationStateRepository()
                    }
            }
        }
    }

    private companion object {
        /**
         * Every test opens this page. Its first question is the Beruf field that the waits look
         * for.
         */
        const val PAGE = "AA[M]\\PERS0000\\PERS0001"
    }
}
