package qh

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import sessiondata.SessionDataService

/** Fetches a document of the open tax declaration from the backend as a PDF file. */
class TaxDeclarationPdfProvider @Inject constructor(
    private val sessionDataService: SessionDataService,
    private val taxYearProvider: TaxYearProvider,
    @ApplicationContext private val context: Context,
) {
    enum class DocumentType { BESCHEIDVERGLEICH }

    sealed interface Request {
        /** The document of [type], the spouse's when [forPartner]. */
        data class Document(val type: DocumentType, val forPartner: Boolean) : Request
    }

    /** The document as a file in the cache, or null when the backend gives none. */
    suspend fun download(request: Request): File? = when (request) {
        is Request.Document -> sessionDataService.loadDocument(taxYearProvider.year(), request.type.name, request.forPartner)
            ?.data?.let { File(context.cacheDir, "${request.type.name}.pdf").apply { writeBytes(it) } }
    }
}
