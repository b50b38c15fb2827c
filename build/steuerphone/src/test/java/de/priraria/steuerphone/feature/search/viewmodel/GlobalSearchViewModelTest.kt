/*
 * Runs GlobalSearchViewModel against the login rule's backend, with a declaration state for 2023
 * and one shared CacheRepository. A search submitted with isOnDone true is awaited until the state
 * becomes ItemsFound, and the map it holds must contain only DIALOG results with a single page
 * target. A second view model built on the same cache must start in that very state, which is how
 * keeping the results is checked.
 */
package de.priraria.steuerphone.feature.search.viewmodel

import cache.CacheRepository
import de.priraria.core.network.api.modules.search.entities.SearchType
import de.priraria.steuerphone.feature.search.model.GlobalSearchState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SearchRepository
import taxdeclaration.TaxDeclarationStateRepository

/** A submitted term lists the declaration's pages found by type, and the results are kept for the next visit. */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun aSubmittedTermListsThePagesFoundAndKeepsThem() = runBlocking {
        val state = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        val cache = CacheRepository()
        val viewModel = GlobalSearchViewModel(SearchRepository(login.retrofit), cache, state)

        viewModel.search("nichtselbst", isOnDone = true)
        val found = withTimeout(5000) { viewModel.getState().first { it is GlobalSearchState.ItemsFound } }

        val items = (found as GlobalSearchState.ItemsFound).items
        assertEquals(setOf(SearchType.DIALOG), items.keys)
        // The target is a backslash-separated page path; each doubled backslash in the Kotlin
        // literal stands for a single backslash.
        assertEquals("AA[M]\\NSA0000\\NSA0001", items.getValue(SearchType.DIALOG).single().target)
        assertEquals(GlobalSearchState.ItemsFound(items), GlobalSearchViewModel(SearchRepository(login.retrofit), cache, state).getState().value)
    }
}
