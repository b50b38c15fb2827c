package de.belviria.ident.internal_video.ui

import de.belviria.ident.internal_core.rest.HttpException
import de.belviria.ident.internal_core.rest.OcrErrorDto
import de.belviria.ident.internal_core.rest.OcrResponseError
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.rest.RestModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The server's check of the photos of a document: an answer that names an OCR error throws OcrResponseError,
 * other failures throw as they come.
 */
internal class OcrService(private val api: RestApi) {

    suspend fun checkPhotos(uploadPath: String, photos: List<RestModels.PhotoUploadItem>) = withContext(Dispatchers.IO) {
        try {
            api.uploadPhotos(uploadPath, photos)
        } catch (e: HttpException) {
            val error = e.body?.let { runCatching { RestApi.jsonParser.adapter(OcrErrorDto::class.java).fromJson(it) }.getOrNull() }
            throw if (error != null) OcrResponseError(error.description, error) else e
        }
    }
}
