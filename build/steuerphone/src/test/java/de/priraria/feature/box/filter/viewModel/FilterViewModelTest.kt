/*
 * Checks FilterViewModel on a fresh BoxDatabase in two tests, each for its own user. The groups
 * read from getFiltersViewsData are indexed as tax years at 0, categories at 1 and tags at 2. The
 * first test waits for counts and group contents, checks one tag and saves it to the filter
 * service. The second offers two same-named child categories told apart by their parent badges.
 * Both view models come from one helper that sets the session's user, and all inserts run on the
 * IO dispatcher.
 */
package de.priraria.feature.box.filter.viewModel

import boxfilterimpl.BoxFilterServiceImpl
import de.priraria.api.ServerSettings
import de.priraria.box.database.BoxDatabase
import de.priraria.box.database.entities.Category
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.relations.DocumentTagCrossRef
import de.priraria.box.database.repositories.impl.CategoryFieldRepositoryImpl
import de.priraria.box.database.repositories.impl.DocumentRepositoryImpl
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import de.priraria.box.filter.entities.Filter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.session.SessionHandler as ClientSession
import testing.awaitFirst

/** The filter screen offers the documents' tax years and tags; checking one narrows the count, applying hands it on. */
@RunWith(RobolectricTestRunner::class)
class FilterViewModelTest {

    @Test
    fun aCheckedTagNarrowsTheCountAndApplyingKeepsIt() = runBlocking {
        val db = BoxDatabase.create(RuntimeEnvironment.getApplication())
        val receipt = Document(userGlobalId = "u1", serverId = "s1", status = DocumentStatus.READING_DONE)
        val contract = Document(userGlobalId = "u1", serverId = "s2", status = DocumentStatus.READING_DONE)
        withContextIO {
            db.openHelper.writableDatabase.execSQL("INSERT INTO user (Id) VALUES ('u1')")
            // One tag, t1, belongs to u1. Below, only the receipt is linked to it, and only the
            // contract gets a TaxYear field.
            db.tagDao().insertAll(listOf(Tag(tagId = "t1", userGlobalId = "u1", tagLabel = "Arbeit")))
            db.createDocumentDao().insertAll(listOf(receipt, contract), emptyList(),
                listOf(DocumentTagCrossRef(receipt.docId.toString(), "t1")),
                listOf(DocumentFieldValue(contract.docId.toString(), "TaxYear", "2023", ExtractFieldType.NUM)))
        }
        val filters = BoxFilterServiceImpl()
        val viewModel = filterViewModel(db, "u1", filters)

        viewModel.loadData()

        // Before anything is checked, both documents are counted.
        assertEquals(2, awaitFirst(viewModel.getDocumentsCount()) { it == 2 })
        // Waits for an emission whose tag group has items; .second takes the group list out of the
        // pair.
        val groups = awaitFirst(viewModel.getFiltersViewsData()) { (_, items) -> items[2].items.isNotEmpty() }.second
        // drop(1) skips the year group's first entry, leaving only the contract's year, 2023.
        assertEquals(listOf("2023"), groups[0].items.drop(1).map { (it.value as Filter.TaxYear.Year).taxYear.toString() })
        // single() asserts that exactly one tag is offered.
        val tag = groups[2].items.single()
        // Checking the tag leaves only the receipt, the one document linked to t1, so the count
        // drops from 2 to 1.
        groups[2].onCheckedChanged(tag.value, true)
        assertEquals(1, awaitFirst(viewModel.getDocumentsCount()) { it == 1 })
        // Saving passes the checked filter to filters, the same service instance the view model
        // was built with.
        viewModel.saveActiveFilters()
        // The active filters hold the tag's value and nothing else.
        assertEquals(listOf(tag.value), filters.getActiveFilters().value)
        db.close()
    }

    /** Two categories of the same name under different parents are both offered, each with its parent's badge. */
    @Test
    fun twoCategoriesOfTheSameNameAreBothOffered() = runBlocking {
        val db = BoxDatabase.create(RuntimeEnvironment.getApplication())
        val car = Document(userGlobalId = "u2", serverId = "s3", status = DocumentStatus.READING_DONE)
        val pension = Document(userGlobalId = "u2", serverId = "s4", status = DocumentStatus.READING_DONE)
        withContextIO {
            db.openHelper.writableDatabase.execSQL("INSERT INTO user (Id) VALUES ('u2')")
            // Ids 10 and 20 share the name Versicherungen, and their parent ids 1 and 2 point to
            // different main categories.
            db.categoryDao().insertAll(listOf(Category(id = 1, name = "Werbungskosten", parentId = null), Category(id = 2, name = "Sonderausgaben", parentId = null),
                Category(id = 10, name = "Versicherungen", parentId = 1), Category(id = 20, name = "Versicherungen", parentId = 2)))
            // Each document's system tax category field holds one child's id as text, so both
            // children occur in the data.
            db.createDocumentDao().insertAll(listOf(car, pension), emptyList(), emptyList(),
                listOf(DocumentFieldValue(car.docId.toString(), "system_TaxCatID_1", "10", ExtractFieldType.NUM),
                    DocumentFieldValue(pension.docId.toString(), "system_TaxCatID_1", "20", ExtractFieldType.NUM)))
        }
        val viewModel = filterViewModel(db, "u2", BoxFilterServiceImpl())

        viewModel.loadData()

        // Waits until the category group at index 1 has items.
        val categories = awaitFirst(viewModel.getFiltersViewsData()) { (_, items) -> items[1].items.isNotEmpty() }.second[1].items
        // Only badged entries are kept and then sorted, so their order does not matter. Two
        // different parent badges show that both same-named categories are offered.
        assertEquals(listOf("Sonderausgaben", "Werbungskosten"), categories.mapNotNull { it.badgeText }.sorted())
        db.close()
    }

    /** The filter screen's view model on [db], for the user of a session of [user]. */
    private fun filterViewModel(db: BoxDatabase, user: String, filters: BoxFilterServiceImpl): FilterViewModel {
        // The REST state sets the session's user to the same id the inserted documents carry.
        val session = ClientSession(ServerSettings("")).apply { setRestState("""{"userGlobalId":"$user"}""") }
        return FilterViewModel(filters, CategoryFieldRepositoryImpl(db.categoryDao(), db.documentFieldDao()),
            DocumentRepositoryImpl(db.documentDao(), db.documentFieldDao(), db.tagDao()), TaxYearProvider(TaxDeclarationStateRepository()),
            SessionHandler(session), CoroutineDispatchers())
    }

    /**
     * Runs a block on the IO dispatcher. Both tests do their inserts through it, while the view
     * model calls stay on runBlocking's thread.
     */
    private suspend fun withContextIO(block: suspend () -> Unit) = kotlinx.coroutines.withContext(Dispatchers.IO) { block() }
}
