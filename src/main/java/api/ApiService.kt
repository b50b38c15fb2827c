package api

import de.priraria.core.network.api.modules.dms.entities.UpdateBelegeMetadataResponse
import de.priraria.core.network.api.modules.dms.entities.UpdateExtractValue
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The app's REST service for the document box's extracted values (Gson models of core).
 */
interface ApiService {
    /** Replaces the named extracted values of a document with the user's. */
    @PUT("dms/documents/{documentId}/metadata/extractValues")
    suspend fun updateExtractValues(
        @Path("documentId") documentId: String,
        @Body values: List<UpdateExtractValue>,
    ): UpdateBelegeMetadataResponse
}
