package viewmodel

import android.app.Application
import android.net.Uri
import boxfilter.BoxFilterService
import boxnavigation.BoxNavigator
import boxsync.BoxSyncService
import boxviewmodel.SteuerBoxViewModel
import camera.CameraSettings
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.box.data.BoxData
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.overview.types.DocumentStatus
import de.priraria.box.overview.entities.OverviewAction
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.core.network.api.modules.dialog.entities.UploadValueRequestBody
import de.priraria.steuerbox.SteuerBox
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import dokublick.DokuBlickService
import errors.InMemoryErrorRepository
import java.math.BigDecimal
import java.net.CookieManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import network.NetworkConnectionManager
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import server.ServerSettings
import session.SessionHandler

/**
 * The box's cockpit beside a form: the box's documents under a [filter] that decides their action (into the basket,
 * or into the form dialog [contextId]: its control takes their amounts), chosen one by one, previewed, deleted, synced;
 * the scan app gets the login's ticket and the tax year's folder.
 */
class SteuerBoxCockpitViewModel @AssistedInject constructor(
    @Assisted filter: SteuerBoxCockpitFilter?,
    @Assisted private val contextId: String?,
    application: Application,
    handler: SessionHandler,
    box: SteuerBox,
    private val boxData: BoxData,
    documentWithFieldsRepository: DocumentWithFieldsRepository,
    serverSettings: ServerSettings,
    cookieManager: CookieManager,
    cameraSettings: CameraSettings,
    filterService: BoxFilterService,
    dispatchers: CoroutineDispatchers,
    private val taxYears: TaxYearProvider,
    boxNavigator: BoxNavigator,
    inMemoryErrorRepository: InMemoryErrorRepository,
    networkConnectionManager: NetworkConnectionManager,
    boxSyncService: BoxSyncService,
    boxStorageSyncService: BoxStorageSyncService,
    dokuBlickService: DokuBlickService,
    retrofit: Retrofit,
) : SteuerBoxViewModel(
    application, dispatchers, handler, serverSettings, cookieManager, boxData, box, documentWithFieldsRepository,
    cameraSettings, filterService, taxYears, boxNavigator, inMemoryErrorRepository, networkConnectionManager,
    boxStorageSyncService, boxSyncService, dokuBlickService,
) {

    @AssistedFactory
    interface Factory {
        fun create(filter: SteuerBoxCockpitFilter?, contextId: String?): SteuerBoxCockpitViewModel
    }

    interface Endpoint {
        @POST("cluster/{year}/rest/editor/updateValue")
        suspend fun updateValue(@Path("year") year: Int, @Body value: UploadValueRequestBody): DialogResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val filterState = MutableStateFlow(filter ?: SteuerBoxCockpitFilter.DialogCategory)
    private val selection = MutableStateFlow<List<String>>(emptyList())
    private val sheetDocument = MutableStateFlow<String?>(null)

    /** The filter: which action the documents get. */
    val dataState: StateFlow<SteuerBoxCockpitFilter> = filterState

    /** The chosen documents. */
    val selectionState: StateFlow<List<String>> = selection

    /** The document whose actions' sheet is open. */
    val importTargetName: StateFlow<String?> = sheetDocument

    val documentPreviewFragmentFlow: Flow<List<Uri>?> = documentPreview

    private val userId: String get() = sessionHandler.globalUserId.orEmpty()

    fun sync() = loadDocuments()

    fun getTaxYear(): String = taxYears.selectedYear().toString()

    fun onSwitchFilterClick() = filterState.update { SteuerBoxCockpitFilter.values()[(it.ordinal + 1) % SteuerBoxCockpitFilter.values().size] }

    fun onActionClick(action: OverviewAction) {
        if (action is OverviewAction.SingleAction.ContextMenu) sheetDocument.value = action.docId else onAction(action)
    }

    fun toggleSelection(docId: String) = selection.update { if (docId in it) it - docId else it + docId }

    fun resetSelection() {
        selection.value = emptyList()
    }

    fun requestDelete(docIds: List<String>) {
        deleteDocuments(docIds)
        selection.update { it - docIds.toSet() }
    }

    fun onPreviewDismissed() {
        sheetDocument.value = null
    }

    /** Of [docIds], the documents the box still holds (those an action can take). */
    fun getDocumentsWithImportTarget(docIds: List<String>): List<String> {
        val held = documents.value.values.flatten().map { it.docId }.toSet()
        return docIds.filter { it in held }
    }

    /** A document the box is still reading: a guided scan reads it. */
    fun isGuidedScript(docId: String): Boolean =
        documents.value.values.flatten().firstOrNull { it.docId == docId }?.status == DocumentStatus.ANALYSING

    /** Sends the document [docId] to be read again; [onDone] hears whether that went. */
    fun scanDocuments(docId: String, onDone: (Boolean) -> Unit): Job = launchSafe(
        block = {
            boxData.documentService.uploadDocument(docId)
            withContext(dispatchers.main) { onDone(true) }
        },
        exceptionBlock = { launchSafeIgnoreExceptions({ withContext(dispatchers.main) { onDone(false) } }) },
        dispatcher = dispatchers.io,
    )

    /** Files the documents with the form dialog they were chosen for (a tag of its path). */
    fun importDocuments(docIds: List<String>, onDone: () -> Unit) {
        launchSafe({
            contextId?.let { path -> docIds.forEach { boxData.documentTagsService.createTag(userId, path, it) } }
            withContext(dispatchers.main) { onDone() }
        }, dispatcher = dispatchers.io)
    }

    /** The documents' amounts, summed, into the control [target]; [onDone] gets the form dialog as it stands then. */
    fun importToControlTarget(target: ImportTarget.ControlImportTarget, docIds: List<String>, onDone: (DialogResponse?) -> Unit) {
        val amount = documents.value.values.flatten().filter { it.docId in docIds }.mapNotNull { it.amount?.abs() }.fold(BigDecimal.ZERO, BigDecimal::add)
        launchSafe({
            val response = endpoint.updateValue(taxYears.year(), UploadValueRequestBody(target.name.orEmpty(), target.dialogPath.orEmpty(), value = amount.toDouble()))
            withContext(dispatchers.main) { onDone(response) }
        })
    }

    /** The basket's action: the documents go to the selected tax year. */
    fun applyBasketAction(docIds: List<String>) {
        applyDocumentList(docIds)
        resetSelection()
    }

    /** The scan app's token: the login's ticket. */
    fun fetchScanToken(onToken: (String?) -> Unit) = onToken(getBuhlTicket())

    /** The scan app's folder: the selected tax year's. */
    fun scanFolder(): String = "Wirtschaftsjahr ${taxYears.selectedYear()}"
}
