/*
 * Declares the Retrofit calls on one tax declaration, each routed under the tax year's cluster
 * path, and a Hilt module that provides the service. For year 2020, closing posts to
 * cluster/2020/rest/customer/closeTaxDeclaration relative to Retrofit's base URL.
 */
package declaration

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.core.network.api.BooleanResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentResponse
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's calls on a stored tax declaration: closing it and its filed documents. */
interface TaxDeclarationService {

    /**
     * The id travels as a form-encoded body field, not in the query.
     */
    @FormUrlEncoded
    @POST("cluster/{year}/rest/customer/closeTaxDeclaration")
    suspend fun closeTaxDeclaration(@Path("year") year: Int, @Field("id") id: String): BooleanResponse

    /**
     * The result is nullable, so callers must handle a missing list.
     */
    @GET("cluster/{year}/rest/filing/getTaxDeclarationDocuments")
    suspend fun getTaxDeclarationDocuments(
        @Path("year") taxYear: Int,
        @Query("id") taxDeclarationId: String,
    ): List<TaxDeclarationDocumentResponse>?

    @GET("cluster/{year}/rest/filing/downloadTaxDeclarationDocument")
    suspend fun loadSupportDocuments(
        @Path("year") taxYear: Int,
        @Query("id") taxDeclarationId: String,
        @Query("documentId") documentId: String,
    ): ResponseBody?
}

/**
 * Installed in the singleton component, so any injection point can receive the service.
 */
@Module
@InstallIn(SingletonComponent::class)
object TaxDeclarationServiceModule {
    /**
     * Unscoped, so Dagger calls this for each injection and builds a new proxy from the given
     * Retrofit.
     */
    @Provides
    fun taxDeclarationService(retrofit: Retrofit): TaxDeclarationService = retrofit.create(TaxDeclarationService::class.java)
}
