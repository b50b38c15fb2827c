package de.priraria.feature.filing.supportingDocuments

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReference
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReferenceItem
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReferenceType
import de.priraria.box.data.services.IDocumentFileService
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.feature.base.BaseViewModel
import filing.SupportingDocsInput
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import javax.inject.Inject
import navigation.NavigationEvent
import navigation.NavigationTarget
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import session.SessionHandler
import shared.FilingNavigationActions

/**
 * Hands the box's documents in as supporting documents of the filed declaration: the start asks the
 * server which are handed in already, the screen offers the box's recent others, the chosen ones are
 * confirmed and sent as references to the box documents.
 */
class SupportingDocsViewModel @AssistedInject constructor(
    @Assisted private val input: SupportingDocsInput,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
) : BaseViewModel(dispatchers, sessionHandler) {

    interface Endpoint {
        @GET("cluster/{year}/rest/supportingDocuments/list")
        suspend fun list(@Path("year") year: Int, @Query("ehegatte") forPartner: Boolean): SupportingDocumentReferenceItem

        @POST("cluster/{year}/rest/supportingDocuments/submit")
        suspend fun submit(
            @Path("year") year: Int,
            @Query("ehegatte") forPartner: Boolean,
            @Body references: SupportingDocumentReferenceItem,
        ): SupportingDocumentReferenceItem
    }

    @AssistedFactory
    interface Factory {
        fun create(input: SupportingDocsInput): SupportingDocsViewModel
    }

    /** A document to open: its pages' images, or a file; neither when it could not be had. */
    data class OpenDocument(val uris: List<Uri>? = null, val file: File? = null)

    @Inject
    lateinit var documentRepository: DocumentRepository

    @Inject
    lateinit var documentFileService: IDocumentFileService

    /** The documents the screen opens. */
    val events = MutableLiveData<OpenDocument>()

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val _state = MutableStateFlow<SupportingDocsViewState>(SupportingDocsViewState.Loading)
    val state: StateFlow<SupportingDocsViewState> get() = _state

    /** The server ids of the box documents handed in already. */
    private var submitted: List<String> = emptyList()
    private var recent: List<String> = emptyList()

    /** Starts the assistant: a user without identification may hand nothing in (HTTP 403). */
    fun init() {
        _state.value = SupportingDocsViewState.Loading
        launchSafeIgnoreExceptions({
            val references = endpoint.list(taxYearProvider.year(), input.forPartner).references
            if (references == null) {
                _state.value = SupportingDocsViewState.StartAssistantFailure.Empty
                return@launchSafeIgnoreExceptions
            }
            submitted = references.mapNotNull { it.id }
            _state.value = SupportingDocsViewState.Content.Selection(recent - submitted.toSet(), emptyList(), "")
        }, { error ->
            _state.value = if ((error as? HttpException)?.code() == 403) {
                SupportingDocsViewState.StartAssistantFailure.VerificationError(error)
            } else {
                SupportingDocsViewState.StartAssistantFailure.GeneralError
            }
        })
    }

    /** The box's recent documents (server ids) as they change; a chosen one that left the box is no longer chosen. */
    fun selectDocuments(selectedLabel: String, serverIds: List<String>) {
        recent = serverIds
        _state.update { state ->
            if (state !is SupportingDocsViewState.Content.Selection) return@update state
            val documents = serverIds - submitted.toSet()
            state.copy(documents = documents, selectedDocuments = state.selectedDocuments.filter { it in documents }, selectedLabel = selectedLabel)
        }
    }

    fun onToggleSelection(serverId: String) = _state.update { state ->
        if (state !is SupportingDocsViewState.Content.Selection) return@update state
        val selected = state.selectedDocuments
        state.copy(selectedDocuments = if (serverId in selected) selected - serverId else selected + serverId)
    }

    fun confirmSelection() = _state.update { state ->
        if (state is SupportingDocsViewState.Content.Selection && state.selectedDocuments.isNotEmpty()) {
            SupportingDocsViewState.Content.Confirmation(state.selectedDocuments)
        } else {
            state
        }
    }

    fun cancelConfirmation() = _state.update { state ->
        if (state is SupportingDocsViewState.Content.Confirmation && !state.submitting && !state.submitted) {
            SupportingDocsViewState.Content.Selection(recent - submitted.toSet(), state.documents, "")
        } else {
            state
        }
    }

    /** Sends the confirmed documents as references to the box documents. */
    fun submitDocuments() {
        val confirmation = _state.value as? SupportingDocsViewState.Content.Confirmation ?: return
        if (confirmation.submitting || confirmation.submitted) return
        _state.value = confirmation.copy(submitting = true, failed = false)
        launchSafeIgnoreExceptions({
            val references = confirmation.documents.map { SupportingDocumentReference(SupportingDocumentReferenceType.BOX_DOCUMENT, it) }
            val answer = endpoint.submit(taxYearProvider.year(), input.forPartner, SupportingDocumentReferenceItem(references))
            submitted = answer.references.mapNotNull { it.id }
            _state.value = confirmation.copy(submitted = true)
        }, { _ ->
            _state.value = confirmation.copy(failed = true)
        })
    }

    fun retrySubmission() = submitDocuments()

    /**
     * Leaves the assistant: to the declaration's overview when [toDialogOverview], after a start refused for want
     * of identification to the identification's options, else back.
     */
    fun onExitFlow(toDialogOverview: Boolean, startFailed: Boolean = false) = when {
        startFailed && _state.value is SupportingDocsViewState.StartAssistantFailure.VerificationError ->
            navigate(NavigationEvent.Directions(FilingNavigationActions.actionFilingSupportingDocsToIdentificationOptionsFragment(true)))
        toDialogOverview ->
            navigate(NavigationEvent.Directions(FilingNavigationActions.actionFilingSupportingDocsToDialogOverview(null, null, false, false)))
        else -> navigateBack()
    }

    /** Back: from the toolbar leaves the screen, from the list a confirmation goes back to the choice first. */
    fun onBack(fromToolbar: Boolean) {
        if (!fromToolbar && _state.value is SupportingDocsViewState.Content.Confirmation) cancelConfirmation() else navigateBack()
    }

    /** Opens the box document [serverId]: the images of its pages as the box keeps them. */
    fun onOpenDocumentPreview(serverId: String) {
        launchSafeIgnoreExceptions({
            val document = documentRepository.query(DocumentRepository.DocumentQueries.ByServerIds(listOf(serverId))).firstOrNull()
            val pages = document?.let { documentFileService.getPreviewImages(it.docId, sessionHandler.globalUserId.orEmpty()) }
            events.postValue(OpenDocument(uris = pages?.takeIf { it.isNotEmpty() }))
        }, { _ -> events.postValue(OpenDocument()) })
    }

    /** A new document for the box: the scan popup. */
    fun onScanDocuments() = navigate(NavigationEvent.Target(NavigationTarget.Fragment("ScanDocumentDialogFragment")))
}
