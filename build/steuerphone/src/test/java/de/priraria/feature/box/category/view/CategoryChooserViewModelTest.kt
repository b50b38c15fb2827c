/*
 * Fills a fresh BoxDatabase with two main categories and one child, and stores a document whose
 * system tax category field names 2000200. It then loads CategoryChooserViewModel for that
 * document with 2000100 passed in. The state is polled for up to five seconds. The main-category
 * list puts the document's own category first, and the only chosen entry is the id passed to
 * loadData.
 */
package de.priraria.feature.box.category.view

import de.priraria.api.ServerSettings
import de.priraria.box.database.BoxDatabase
import de.priraria.box.database.entities.Category
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.repositories.impl.CategoryFieldRepositoryImpl
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qh.CoroutineDispatchers
import session.SessionHandler
import de.priraria.api.session.SessionHandler as ClientSession

@RunWith(RobolectricTestRunner::class)
class CategoryChooserViewModelTest {

    @Test
    fun theDocumentsCategoryComesFirstAndTheMainOneIsChosen() {
        val db = BoxDatabase.create(RuntimeEnvironment.getApplication())
        val document = Document(userGlobalId = "u1", serverId = "s1", status = DocumentStatus.READING_DONE)
        runBlocking(kotlinx.coroutines.Dispatchers.IO) {
            // A null last value marks a main category; Arbeitsmittel's 2000100 places it under
            // Werbungskosten.
            db.categoryDao().insertAll(listOf(Category(0, 2000100, "Werbungskosten", null), Category(0, 2000110, "Arbeitsmittel", 2000100),
                Category(0, 2000200, "Sonderausgaben", null)))
            db.openHelper.writableDatabase.execSQL("INSERT INTO user (Id) VALUES ('u1')")
            db.createDocumentDao().insertAll(listOf(document), emptyList(), emptyList(),
                listOf(DocumentFieldValue(document.docId.toString(), "system_TaxCatID_1", "2000200", ExtractFieldType.NUM)))
        }
        val viewModel = CategoryChooserViewModel(CategoryFieldRepositoryImpl(db.categoryDao(), db.documentFieldDao()),
            SessionHandler(ClientSession(ServerSettings(""))), CoroutineDispatchers())

        // loadData returns before its result is ready, and uiState stays null until the state is
        // published.
        viewModel.loadData(document.docId.toString(), 2000100)

        val deadline = System.currentTimeMillis() + 5000
        // Polls every 10 ms for up to five seconds; if the state is still null, the !! below fails
        // the test.
        while (viewModel.uiState.value == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val state = viewModel.uiState.value!!
        // The child Arbeitsmittel is not in this list. Of the two main categories, Sonderausgaben,
        // named by the document's field, comes ahead of Werbungskosten.
        assertEquals(listOf("Sonderausgaben", "Werbungskosten"), state.categories.map { it.name })
        // Only 2000100, the id given to loadData, is chosen, even though the document's field
        // names 2000200.
        assertEquals(listOf(2000100), state.allCategories.filter { it.isChosen }.map { it.id })
        db.close()
    }
}
