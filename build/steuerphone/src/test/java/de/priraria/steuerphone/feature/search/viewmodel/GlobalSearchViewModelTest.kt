package de.priraria.steuerphone.feature.search.viewmodel

import cache.CacheRepository
import com.sun.net.httpserver.HttpServer
import de.priraria.core.network.api.modules.search.entities.SearchType
import de.priraria.steuerphone.feature.search.model.GlobalSearchState
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SearchRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import taxdeclaration.TaxDeclarationStateRepository

/** A submitted term lists the backend's entries by type, and the results are kept for the next visit. */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchViewModelTest {

    /** The backend's search: one dialog entry for the term, nothing for the other types. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/cluster/2023/rest/search/search") { exchange ->
            val term = exchange.requestURI.query.substringAfter("term=").substringBefore('&')
            val answer = """[{"type":"DIALOG","entries":[{"title":"$term","target":"AA[M]/KIND0000","breadcrumb":[],
                "helpUrl":""}]},{"type":"VIDEO","entries":[]}]""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun aSubmittedTermListsTheEntriesFoundAndKeepsThem() = runBlocking {
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build()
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
