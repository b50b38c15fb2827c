package fr

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import er.DocumentRequest
import java.io.File
import javax.inject.Inject
import qh.TaxYearProvider
import sessiondata.SessionDataService

/**
 * Downloads a declaration's document (the declaration open in the session) as a PDF into the app's
 * cache, one file per document type, and hands back the file.
 */
class DownloadService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sessionDataService: SessionDataService,
    private val taxYearProvider: TaxYearProvider,
) {
    suspend fun download(request: DocumentRequest): File {
        val bytes = sessionDataService.loadDocument(taxYearProvider.getTaxYear(), request.type.name, forPartner = false)?.data
            ?: throw IllegalStateException("no ${request.type} document")
        val folder = File(context.cacheDir, "TaxDeclarations").apply { mkdirs() }
        return File(folder, "${request.type.name}.pdf").apply { writeBytes(bytes) }
    }
}
