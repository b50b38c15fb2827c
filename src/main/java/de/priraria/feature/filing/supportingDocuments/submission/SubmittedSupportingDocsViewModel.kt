package de.priraria.feature.filing.supportingDocuments.submission

import androidx.lifecycle.MutableLiveData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.box.data.services.IDocumentFileService
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReference
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.filing.supportingDocuments.SupportingDocsViewModel
import de.priraria.feature.filing.supportingDocuments.SupportingDocsViewModel.OpenDocument
import filing.SupportingDocsInput
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import retrofit2.Retrofit
import session.SessionHandler

/** The supporting documents handed in for the filed declaration of [submission]'s person, as the server lists them. */
class SubmittedSupportingDocsViewModel @AssistedInject constructor(
    @Assisted private val submission: SupportingDocsInput,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
) : BaseViewModel(dispatchers, sessionHandler) {

    @AssistedFactory
    interface Factory {
        fun create(submission: SupportingDocsInput): SubmittedSupportingDocsViewModel
    }

    @Inject
    lateinit var documentRepository: DocumentRepository

    @Inject
    lateinit var documentFileService: IDocumentFileService

    private val endpoint = retrofit.create(SupportingDocsViewModel.Endpoint::class.java)
    private val _uiState = MutableStateFlow<SubmittedSupportingDocsState>(SubmittedSupportingDocsState.Loading)
    val uiState: StateFlow<SubmittedSupportingDocsState> get() = _uiState

    /** The documents the screen opens. */
    val documentToOpen = MutableLiveData<OpenDocument>()

    fun load() {
        launchSafe({
            _uiState.value = SubmittedSupportingDocsState.Content(endpoint.list(taxYearProvider.year(), submission.forPartner).references.orEmpty())
        })
    }

    fun onNavigationClicked() = navigateBack()

    /** Opens a box document handed in: the images of its pages as the box keeps them. */
    fun onOpenDocumentPreview(preview: SupportingDocumentReference) {
        launchSafeIgnoreExceptions({
            val document = preview.id?.let { documentRepository.query(DocumentRepository.DocumentQueries.ByServerIds(listOf(it))).firstOrNull() }
            val pages = document?.let { documentFileService.getPreviewImages(it.docId, sessionHandler.globalUserId.orEmpty()) }
            documentToOpen.postValue(OpenDocument(uris = pages?.takeIf { it.isNotEmpty() }))
        }, { _ -> documentToOpen.postValue(OpenDocument()) })
    }
}
