package de.priraria.feature.addtopics.viewModel

import addtopics.AddTopicsEvent
import addtopics.AddTopicsViewState
import de.priraria.api.ServerSettings
import exceptions.IntermediateExceptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.NavigationRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import testing.LoopbackServer
import testing.awaitFirst

/** Adding topics: the editor's topics by group, narrowed by a search of three letters or more, the checked ones sent to the declaration. */
@RunWith(RobolectricTestRunner::class)
class AddTopicsViewModelTest {

    private val added = mutableListOf<String>()

    @get:Rule
    val server = LoopbackServer("/cluster/") { exchange ->
        when {
            exchange.requestURI.path.endsWith("/addThemes") -> {
                added += exchange.requestBody.readBytes().decodeToString()
                "{}"
            }
            exchange.requestURI.query == "group=ANGABE" ->
                """[{"title":"Familie","children":[{"title":"Kinder","dialogPath":"/kinder"},{"title":"Unterhalt","dialogPath":"/unterhalt"}]}]"""
            exchange.requestURI.query == "group=EINNAHME" ->
                """[{"title":"Arbeit","children":[{"title":"Lohn","dialogPath":"/lohn"}]}]"""
            else -> "[]"
        }
    }

    @Test
    fun aSearchNarrowsTheTopicsAndTheCheckedOneIsAdded() = runBlocking {
        val retrofit = server.retrofit
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val viewModel = AddTopicsViewModel(
            NavigationRepository(retrofit, years, CommonSharedPreferences(RuntimeEnvironment.getApplication())),
            years,
            CoroutineDispatchers(),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
        ).apply { exceptionService = IntermediateExceptionService() }

        val all = awaitFirst(viewModel.addThemesViewState) as AddTopicsViewState.Loaded.Grouped
        assertEquals(listOf("Familie", "Arbeit"), all.groups.keys.toList())

        all.onSearchChanged("Ki", true)
        assertTrue(awaitFirst(viewModel.addThemesViewState) is AddTopicsViewState.Loaded.SearchEmpty)

        all.onSearchChanged("kind", false)
        val found = awaitFirst(viewModel.addThemesViewState) as AddTopicsViewState.Loaded.Grouped
        assertEquals(mapOf("Familie" to listOf("/kinder")), found.groups.mapValues { (_, topics) -> topics.map { it.dialogPath } })

        found.onCheckedChange(found.groups.getValue("Familie").single())
        (awaitFirst(viewModel.addThemesViewState) as AddTopicsViewState.Loaded.Grouped).onSave()
        assertEquals(AddTopicsEvent.ThemesAdded, awaitFirst(viewModel.addThemesEvent))
        assertEquals("dialogPath=%2Fkinder", added.single())
    }
}
