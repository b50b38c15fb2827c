package boxviewmodel

import actions.DocumentAction
import android.app.Application
import android.net.Uri
import boxfilter.BoxFilterService
import boxnavigation.BoxNavigator
import boxsync.BoxSyncService
import camera.CameraSettings
import de.priraria.box.data.BoxData
import de.priraria.box.data.models.BoxStorageSettings
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.extensions.defaultOrder
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.entities.OverviewAction
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerbox.SteuerBox
import de.priraria.steuerphone.global.view.MainActivity
import documents.DocumentIds
import dokublick.DokuBlickService
import errors.InMemoryErrorRepository
import grouping.DocumentGroup
import java.net.CookieManager
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import navigation.NavigationEvent
import network.NetworkConnectionManager
import nj.ItemStyle
import oj.DocumentMapper
import qf.ThumbnailSizeFactory
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import server.ServerSettings
import session.SessionHandler
import sidebar.SideBarItem
import zi.DocumentGrouper

/**
 * The base of the box's screens: the user's documents from the box's database, narrowed by the
 * active filters and the selected tax year, grouped by month, kept in step with the server by the
 * box sync; the actions on them (open, preview, delete, upload again, the DokuBlick processing, the
 * Box Plus shop) and the actions a screen adds ([buildActions], [createSideBarItems]).
 */
abstract class SteuerBoxViewModel(
    application: Application,
    dispatchers: CoroutineDispatchers,
    handler: SessionHandler,
    serverSettings: ServerSettings,
    cookieManager: CookieManager,
    private val boxData: BoxData,
    private val box: SteuerBox,
    private val documentRepository: DocumentWithFieldsRepository,
    private val cameraSettings: CameraSettings,
    private val filterService: BoxFilterService,
    private val taxYearProvider: TaxYearProvider,
    private val boxNavigator: BoxNavigator,
    private val inMemoryErrorRepository: InMemoryErrorRepository,
    private val networkConnectionManager: NetworkConnectionManager,
    private val boxStorageSyncService: BoxStorageSyncService,
    private val boxSyncService: BoxSyncService,
    private val dokuBlickService: DokuBlickService,
) : BaseViewModel(dispatchers, handler) {

    private val documentsFlow = MutableStateFlow<Map<DocumentGroup, List<Document>>>(emptyMap())
    private val errorFlow = MutableStateFlow(inMemoryErrorRepository.visible)
    private val previewFlow = MutableSharedFlow<List<Uri>>(extraBufferCapacity = 1)
    private var loading: Job? = null

    /** The documents the filters let through, by month, the newest first. */
    val documents: StateFlow<Map<DocumentGroup, List<Document>>> = documentsFlow

    /** Whether the box's error notice shows (a sync or an action failed). */
    val errorVisible: StateFlow<Boolean> = errorFlow

    val isSyncing: StateFlow<Boolean> = boxSyncService.isSyncing

    val storage: StateFlow<BoxStorageSettings?> = boxStorageSyncService.boxStorageFlow

    /** The page images of a document to preview. */
    val documentPreview: SharedFlow<List<Uri>> = previewFlow

    val actions: List<DocumentAction> by lazy { buildActions() }

    val sideBarItems: List<SideBarItem> by lazy { createSideBarItems() }

    /** The actions a screen offers for a document (none here). */
    open fun buildActions(): List<DocumentAction> = emptyList()

    /** The actions of the side bar beside a form (none here). */
    open fun createSideBarItems(): List<SideBarItem> = emptyList()

    private val userId: String get() = sessionHandler.globalUserId.orEmpty()

    /** Shows the user's documents (once) and syncs them with the server. */
    fun loadDocuments() {
        if (loading == null) {
            loading = launchSafe({
                combine(documentRepository.getDocuments(userId), filterService.getActiveFilters()) { stored, filters ->
                    group(filterService.filterDocuments(stored, filters, taxYearProvider.selectedYear()))
                }.collect { documentsFlow.value = it }
            }, ::showError, dispatchers.io)
        }
        if (!networkConnectionManager.isConnected()) return showError(IllegalStateException("offline"))
        boxSyncService.sync()
        launchSafeIgnoreExceptions({ boxStorageSyncService.updateBoxStorageSettings() })
    }

    private fun group(stored: List<DocumentWithFields>): Map<DocumentGroup, List<Document>> {
        val size = ThumbnailSizeFactory.create(cameraSettings.resolution())
        return DocumentGrouper.group(stored.defaultOrder()).mapValues { (_, group) ->
            group.map {
                DocumentMapper.map(it, false, size, boxData.documentFileService.getThumbnail(it.document.docId, userId), ItemStyle.Variant.DEFAULT)
            }
        }
    }

    fun onAction(action: OverviewAction) {
        when (action) {
            is OverviewAction.PullToRefresh -> launchSafe({
                action.isRefreshingState.value = true
                try {
                    check(networkConnectionManager.isConnected()) { "offline" }
                    boxSyncService.refresh()
                } finally {
                    action.isRefreshingState.value = false
                }
            }, ::showError, dispatchers.io)
            is OverviewAction.SingleAction.Open ->
                if (action.thumbnail) previewDocument(action.docId)
                else navigationService.navigate(NavigationEvent.OpenDocument(DocumentIds.create(action.docId)))
            is OverviewAction.SingleAction.ShowPreview -> previewDocument(action.docId)
            is OverviewAction.SingleAction.RestartUpload -> launchSafe({ boxData.documentService.uploadDocument(action.docId) }, ::showError, dispatchers.io)
            is OverviewAction.SingleAction.Delete -> deleteDocuments(listOf(action.docId))
            is OverviewAction.ListAction.Delete -> deleteDocuments(action.docIds)
            is OverviewAction.SingleAction.OpenBoxShop -> launchSafe({
                storage.value?.let { settings -> (if (settings.product == null) settings.fetchAction() else settings.manageUrl)?.let(boxNavigator::openUrl) }
            }, ::showError)
            is OverviewAction.AddNewDocument -> (action.activity as? MainActivity)?.addDocument()
            else -> Unit
        }
    }

    fun previewDocument(docId: String) {
        launchSafe({ previewFlow.emit(boxData.documentFileService.getPreviewImages(UUID.fromString(docId), userId)) }, ::showError, dispatchers.io)
    }

    fun deleteDocuments(docIds: List<String>) {
        launchSafe({ boxData.documentService.deleteDocuments(docIds) }, ::showError, dispatchers.io)
    }

    /** Opens the DokuBlick shop, where the documents are booked for processing. */
    fun processDocuments(docIds: List<String>) {
        if (docIds.isEmpty()) return
        launchSafe({ boxNavigator.openUrl(dokuBlickService.shopUrl(box)) }, ::showError)
    }

    /** Tags the documents with the keyword of the selected tax year (Wirtschaftsjahr). */
    fun applyDocumentList(docIds: List<String>) {
        launchSafe({
            docIds.forEach { boxData.documentTagsService.createTag(userId, "Wirtschaftsjahr ${taxYearProvider.selectedYear()}", it) }
        }, ::showError, dispatchers.io)
    }

    fun clearError() {
        inMemoryErrorRepository.visible = false
        errorFlow.value = false
    }

    private fun showError(error: Throwable) {
        inMemoryErrorRepository.visible = true
        errorFlow.value = true
    }
}
