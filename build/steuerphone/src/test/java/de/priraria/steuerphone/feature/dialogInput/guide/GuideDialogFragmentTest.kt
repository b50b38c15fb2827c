package de.priraria.steuerphone.feature.dialogInput.guide

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import de.priraria.steuerphone.global.network.NetworkModule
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

/** The guide over the stand-in backend: it shows the form's first page, and once its question is answered, Weiter leads to the next page; back leaves it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class GuideDialogFragmentTest {

    @get:Rule
    val login = LoginBackend()
    private val repository = DialogRepository(login.retrofit, StringResource(RuntimeEnvironment.getApplication()))

    @Before
    fun resumeCompose() = resumeComposeDispatcher()

    @Test
    fun theGuideShowsTheFirstPageAndItsForwardButtonLeadsToTheNextPage() {
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        val fragment = host.show(GuideDialogFragment().apply { arguments = bundleOf("dialogPath" to PAGE, "title" to "Guide") }, Component())
        val view = { fragment.requireView() }

        waitFor(view()) { "Beruf" in view().composeTexts() }
        val field = view().composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Lehrerin"))
        field.config[SemanticsActions.OnImeAction].action!!.invoke()

        waitFor(view()) { "Alle Fragen dieser Seite sind beantwortet." in view().composeTexts() }
        view().composeClick("Weiter")
        waitFor(view()) { "Bruttoarbeitslohn" in view().composeTexts() }
    }

    @Test
    fun backLeavesTheGuide() {
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        val fragment = host.show(GuideDialogFragment().apply { arguments = bundleOf("dialogPath" to PAGE, "title" to "Guide") }, Component())
        waitFor(fragment.requireView()) { "Beruf" in fragment.requireView().composeTexts() }

        host.onBackPressedDispatcher.onBackPressed()
        waitFor(host.window.decorView) { !fragment.isAdded }
    }

    /** Hilt's components for the guide, joined by hand from the app's classes over the stand-in backend. */
    internal inner class Component : ScreenComponent(), GuideDialogFragment_GeneratedInjector {
        override fun injectGuideDialogFragment(fragment: GuideDialogFragment) {
            val remoteConfig = RemoteConfigRepository(NetworkModule.featureConfigService(login.retrofit), AppConfigServiceModule.appConfigService(login.retrofit))
            fragment.dialogRepository = repository
            fragment.questionModeFeatureFlag = QuestionModeFeatureFlag(remoteConfig)
            fragment.guideModeFeatureFlag = GuideModeFeatureFlag(remoteConfig)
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
        const val PAGE = "AA[M]\\PERS0000\\PERS0001"
    }
}
