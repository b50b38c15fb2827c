/*
 * Builds AddTopicsViewModel on the shared backend's retrofit and session and walks one add flow
 * through its view states. The flow goes from the grouped list to a short search, a longer search,
 * checking a topic, saving, and the list after saving. Each step reads the next state with
 * awaitFirst, and every action is called on the state object it came from rather than on the view
 * model.
 */
package de.priraria.feature.addtopics.viewModel

import addtopics.AddTopicsEvent
import addtopics.AddTopicsViewState
import navigation.NavigationRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import testing.awaitFirst

/**
 * Adding topics: the stand-in editor's topics by group, narrowed by a search of three letters or more; the checked
 * one is added to the declaration and no longer offered.
 */
@RunWith(RobolectricTestRunner::class)
class AddTopicsViewModelTest : OnBackend() {

    @Test
    fun aSearchNarrowsTheTopicsAndTheCheckedOneIsAdded() {
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val viewModel = join(AddTopicsViewModel(
            NavigationRepository(retrofit, years, CommonSharedPreferences(RuntimeEnvironment.getApplication())),
            years,
            CoroutineDispatchers(),
            sessionHandler,
        ))

        val all = awaitFirst(viewModel.addThemesViewState) as AddTopicsViewState.Loaded.Grouped
        // The keys are compared as a list, so the group order matters as well as the names.
        assertEquals(listOf("Angaben", "Einnahmen", "Ausgaben"), all.groups.keys.toList())

        // Two letters give SearchEmpty rather than a narrowed list.
        all.onSearchChanged("Ki", true)
        assertTrue(awaitFirst(viewModel.addThemesViewState) is AddTopicsViewState.Loaded.SearchEmpty)

        // Lower-case kind still finds Kinder, and only the Angaben group keeps a topic.
        all.onSearchChanged("kind", false)
        val found = awaitFirst(viewModel.addThemesViewState) as AddTopicsViewState.Loaded.Grouped
        assertEquals(mapOf("Angaben" to listOf("Kinder")), found.groups.mapValues { (_, topics) -> topics.map { it.title } })

        // Checks the single topic that was found; onSave is then called on the next emitted state,
        // which holds the check.
        found.onCheckedChange(found.groups.getValue("Angaben").single())
        (awaitFirst(viewModel.addThemesViewState) as AddTopicsViewState.Loaded.Grouped).onSave()
        assertEquals(AddTopicsEvent.ThemesAdded, awaitFirst(viewModel.addThemesEvent))
        val after = awaitFirst(viewModel.addThemesViewState) as AddTopicsViewState.Loaded.Grouped
        // After the save only Ehepartner is left in Angaben, read from a state emitted after the
        // ThemesAdded event.
        assertEquals(listOf("Ehepartner"), after.groups.getValue("Angaben").map { it.title })
    }
}
