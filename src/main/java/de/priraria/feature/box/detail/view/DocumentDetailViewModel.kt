/*
 * Shows and edits one box document. load reads the document's fields and the user's tags, then
 * publishes a Loaded state whose callbacks lead back into this class. Typed text waits in a map
 * until the screen saves that key; save then writes an altered value, calls sendChanges and
 * reloads. init fills the pages state, which each Loaded document holds by reference, so page
 * images appear without a new state. A failure reading pages also goes to fileEvents, while every
 * launch also reports its errors through the base class's exception service.
 */
package de.priraria.feature.box.detail.view

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.box.data.services.IDocumentFileService
import de.priraria.box.data.services.IDocumentService
import de.priraria.box.data.services.IDocumentTagsService
import de.priraria.box.database.daos.DocumentFieldAlteredDao
import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.database.types.ActionIds.DecimalField
import de.priraria.box.database.types.DocumentFieldKey
import de.priraria.box.database.types.ExtractFieldType
import de.priraria.box.database.types.QuickLoginState
import de.priraria.box.detail.entities.Category
import de.priraria.box.detail.entities.DetailAction
import de.priraria.box.detail.entities.Document
import de.priraria.box.detail.entities.DocumentField
import de.priraria.box.detail.entities.DocumentTag
import de.priraria.feature.base.BaseViewModel
import detailstate.DocumentState
import fileevents.FileEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * One document of the box: its fields from the box's database (a value the user changed wins over
 * the server's), its page images from the box's file store; a field the user changed is saved in
 * the database as altered and sent to the archive by the box's sync, a category chosen likewise;
 * tags are added and removed through the tag service; the document can be deleted.
 */
class DocumentDetailViewModel @AssistedInject constructor(
    @Assisted("documentId") private val documentId: String,
    @Assisted("defaultName") private val defaultName: String,
    private val documentRepository: DocumentWithFieldsRepository,
    private val alteredDao: DocumentFieldAlteredDao,
    private val documentService: IDocumentService,
    private val documentFileService: IDocumentFileService,
    private val documentTagsService: IDocumentTagsService,
    handler: SessionHandler,
    dispatchers: CoroutineDispatchers,
) : BaseViewModel(dispatchers, handler) {

    /**
     * Both assisted parameters are Strings, so their "documentId" and "defaultName" identifiers
     * are what let Dagger tell them apart; the other constructor parameters are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted("documentId") documentId: String, @Assisted("defaultName") defaultName: String): DocumentDetailViewModel
    }

    private val stateFlow = MutableStateFlow<DocumentState>(DocumentState.Loading)
    /**
     * With extraBufferCapacity 1, tryEmit from init's error handler succeeds without suspending;
     * an event emitted while nobody collects is lost, since there is no replay.
     */
    private val fileEventFlow = MutableSharedFlow<FileEvent>(extraBufferCapacity = 1)
    /**
     * Compose state shared by every Loaded document built in loaded, so init's update reaches
     * whichever state is current; a failed read leaves the previous list.
     */
    private val pages = mutableStateOf<List<Uri>>(emptyList())
    private val showCategorySheet = mutableStateOf(false)
    /** The texts typed into the fields and not saved yet, by field key. */
    private val changes = mutableMapOf<String, String>()

    val state: StateFlow<DocumentState> = stateFlow

    /** Failures of reading the document's pages. */
    val fileEvents: SharedFlow<FileEvent> = fileEventFlow

    /**
     * Without a logged-in user this is an empty id, passed on as is.
     */
    private val userId: String get() = sessionHandler.globalUserId.orEmpty()

    /** Reads the document with its fields and tags. */
    fun load() {
        launchSafe({
            val stored = documentRepository.getDocumentWithFields(documentId)
            // first() reads the tag list once and does not follow the flow, so tag changes appear
            // only on the next load.
            val tags = documentRepository.getTags(userId).first()
            // Each of the user's tags becomes a DocumentTag, marked as set when the document's own
            // tags contain its id: user tags 1, 2 and 3 with document tag 2 mark only tag 2.
            stateFlow.value = loaded(stored, tags.map { tag ->
                DocumentTag(documentId, tag.tagId, tag.tagLabel, stored.tags.any { it.tagId == tag.tagId })
            })
        }, dispatcher = dispatchers.io)
    }

    /** Reads the document's page images (made from its file when there are none yet). */
    fun init() {
        // Runs on the io dispatcher and reads the document anew through stored(), so it does not
        // depend on load having run first.
        launchSafe({ pages.value = documentFileService.getPreviewImages(stored().document.docId, userId) },
            { error: Throwable -> fileEventFlow.tryEmit(FileEvent(error)) }, dispatchers.io)
    }

    /** A category was chosen (in the sheet or the category tree). */
    fun select(categoryId: Int) {
        // The sheet closes before the save starts, so it is hidden even when saving fails.
        showCategorySheet.value = false
        save(CATEGORY_KEY, categoryId.toString(), ExtractFieldType.NUM)
    }

    private suspend fun stored(): DocumentWithFields = documentRepository.getDocumentWithFields(documentId)

    private fun saveField(key: String) {
        // remove takes the typed text out, so saving the same key again without new typing does
        // nothing.
        val text = changes.remove(key) ?: return
        when (key) {
            // A comma becomes a dot, so "12,50" is saved as "12.50"; blank text saves null.
            DocumentFieldKey.AMOUNT.key -> save(key, text.replace(',', '.').takeIf { it.isNotBlank() }, ExtractFieldType.NUM)
            DocumentFieldKey.TAX_YEAR.key -> save(key, text, ExtractFieldType.NUM)
            // Text in dd.MM.yyyy is stored as epoch milliseconds written in decimal; text that
            // does not parse saves null.
            DocumentFieldKey.DATE.key -> save(key, runCatching { dateFormat().parse(text)?.time?.toString() }.getOrNull(), ExtractFieldType.DATE)
            else -> save(key, text, ExtractFieldType.TEXT)
        }
    }

    /**
     * Also the path of category choices, which arrive here with CATEGORY_KEY.
     */
    private fun save(key: String, value: String?, type: ExtractFieldType) {
        launchSafe({
            alteredDao.insertAllReplace(listOf(AlteredDocumentFieldValue(documentId, key, value, type)))
            // The altered row is written before sendChanges, so the sync finds it; load() then
            // starts a new coroutine, which is not awaited, that rereads the stored value.
            documentService.sendChanges()
            load()
        }, dispatcher = dispatchers.io)
    }

    private fun onAction(action: DetailAction) {
        when (action) {
            // Tag changes go through the tag service and then reload, so the tags field shows the
            // result; ShowCategoryTree changes nothing here.
            DetailAction.CategoryClicked -> showCategorySheet.value = true
            is DetailAction.AddTagClicked -> launchSafe({ documentTagsService.createTag(userId, action.tag, documentId); load() }, dispatcher = dispatchers.io)
            is DetailAction.DeleteTagClicked -> launchSafe({ documentTagsService.deleteTag(userId, action.tagId, documentId); load() }, dispatcher = dispatchers.io)
            DetailAction.ShowCategoryTree -> Unit
        }
    }

    private fun delete() {
        launchSafe({
            documentService.deleteDocuments(listOf(documentId))
            // Set only after deletion succeeded; a failing delete leaves state and screen as they
            // are.
            stateFlow.value = DocumentState.Deleted
            navigateBack()
        }, dispatcher = dispatchers.io)
    }

    private fun loaded(stored: DocumentWithFields, tags: List<DocumentTag>): DocumentState.Loaded {
        // The current year is the date field's fallback tax year and the newest of the tax-year
        // choices: year Y gives Y, Y-1, Y-2, Y-3 and Y-4, five entries, newest first.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val taxYear = stored.getField(QuickLoginState.taxYear())
        val fields = listOf(
            DocumentField.TextField(stored.getField(QuickLoginState.title()) ?: defaultName, DocumentFieldKey.TITLE.key),
            DocumentField.TaxCategoryField(stored.category.let { Category(it.id, it.name.orEmpty(), true, emptyList()) }, CATEGORY_KEY),
            DocumentField.TextField(stored.getField(QuickLoginState.sender()), DocumentFieldKey.SENDER.key),
            DocumentField.DateField(stored.getField(QuickLoginState.date()), DocumentFieldKey.DATE.key, documentTaxYear = taxYear ?: year),
            DocumentField.AmountField(stored.getField(DecimalField(DocumentFieldKey.AMOUNT.key)), DocumentFieldKey.AMOUNT.key, radioItems = null),
            DocumentField.TaxYearField((year downTo year - 4).map { it.toString() }, taxYear?.toString(), DocumentFieldKey.TAX_YEAR.key),
            DocumentField.TextBlockField(stored.getField(QuickLoginState.description()), DocumentFieldKey.DESCRIPTION.key),
            DocumentField.TagsField(tags, null, TAGS_KEY),
        )
        // screenConfig only records typing in changes; screenData saves one key through saveField.
        return DocumentState.Loaded(
            document = Document(stored.document.docId, pages, fields),
            screenConfig = { key, value -> changes[key] = value },
            screenData = ::saveField,
            onAction = ::onAction,
            showCategorySheet = showCategorySheet,
            onDeleteDocument = ::delete,
            onFavoriteFilter = {},
        )
    }

    /**
     * A new formatter for each call, so no SimpleDateFormat instance is shared between coroutines
     * on io threads.
     */
    private fun dateFormat() = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)

    private companion object {
        /** The user's tax category (read before the server's by the documents' query). */
        const val CATEGORY_KEY = "user_TaxCatID_1"
        const val TAGS_KEY = "Tags"
    }
}
