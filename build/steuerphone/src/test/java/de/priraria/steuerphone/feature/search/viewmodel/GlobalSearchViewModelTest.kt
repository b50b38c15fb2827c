package de.priraria.steuerphone.feature.search.viewmodel

import cache.CacheRepository
import de.priraria.core.network.api.modules.search.entities.SearchType
import de.priraria.steuerphone.feature.search.model.GlobalSearchState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SearchRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.LoopbackServer

/** A submitted term lists the backend's entries by type, and the results are kept for the next visit. */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchViewModelTest {

    /** The backend's search: one dialog entry for the term, nothing for the other types. */
    private val server = LoopbackServer("/cluster/2023/rest/search/search") { exchange ->
        val term = exchange.requestURI.query.substringAfter("term=").substringBefore('&')
        """[{"type":"DIALOG","entries":[{"title":"$term","target":"AA[M]/KIND0000","breadcrumb":[],
            "helpUrl":""}]},{"type":"VIDEO","entries":[]}]"""
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun aSubmittedTermListsTheEntriesFoundAndKeepsThem() = runBlocking {
        val retrofit = server.retrofit
        val state = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        val cache = CacheRepository()
        val viewModel = GlobalSearchViewModel(SearchRepository(retrofit), cache, state)

        viewModel.search("Kind", isOnDone = true)
        val found = withTimeout(5000) { viewModel.getState().first { it is GlobalSearchState.ItemsFound } }

        val items = (found as GlobalSearchState.ItemsFound).items
        assertEquals(setOf(SearchType.DIALOG), items.keys)
        assertEquals("Kind", items.getValue(SearchType.DIALOG).single().title)
        assertEquals(GlobalSearchState.ItemsFound(items), GlobalSearchViewModel(SearchRepository(retrofit), cache, state).getState().value)
    }
}
