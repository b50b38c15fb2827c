package taxdeclaration

import de.priraria.core.network.api.BooleanResponse
import de.priraria.core.network.api.modules.sessionVolatile.entities.TaxServiceNavigationMode
import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.UnlockTaxDeclarationResponse
import de.priraria.steuerphone.taxDeclaration.core.endpoint.models.DeleteDeclarationResult
import de.priraria.steuerphone.taxDeclaration.core.endpoint.models.GetTaxDeclarationResult
import de.priraria.steuerphone.taxDeclaration.core.endpoint.models.TaxDeclarationMigrationResult
import declaration.TaxDeclarationService
import errormapping.toApiException
import java.io.File
import json.GsonProvider
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import remoteconfig.RemoteConfigRepository
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's tax declarations on the backend: listing, opening (with its password), copying into
 * another year, closing and deleting. An HTTP error comes as an apierror.ServiceException with
 * the backend's error body.
 */
@Singleton
class TaxDeclarationRepository @Inject constructor(
    retrofit: Retrofit,
    private val taxDeclarationService: TaxDeclarationService,
    private val remoteConfigRepository: RemoteConfigRepository,
) {

    interface Endpoint {
        @GET("cluster/{year}/rest/taxDeclaration/getTaxDeclarations")
        suspend fun getTaxDeclarations(@Path("year") year: Int): List<GetTaxDeclarationResult>

        @GET("cluster/{year}/rest/taxDeclaration/isPasswordProtected")
        suspend fun isPasswordProtected(@Path("year") year: Int, @Query("id") id: String): BooleanResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/checkPassword")
        suspend fun checkPassword(@Path("year") year: Int, @Field("id") id: String, @Field("password") password: String): BooleanResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/loadTaxDeclaration")
        suspend fun loadTaxDeclaration(@Path("year") year: Int, @Field("id") id: String): LoadTaxDeclarationResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/unlockWithPassword")
        suspend fun unlockWithPassword(@Path("year") year: Int, @Field("password") password: String): UnlockTaxDeclarationResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/copyTaxDeclaration")
        suspend fun copyTaxDeclaration(
            @Path("year") year: Int,
            @Field("id") id: String,
            @Field("repeater") repeater: String?,
            @Field("title") title: String?,
        ): TaxDeclarationResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/migrateTaxDeclaration")
        suspend fun migrateTaxDeclaration(
            @Path("year") year: Int,
            @Field("id") id: String,
            @Field("title") title: String?,
            @Field("version") version: Double,
            @Field("password") password: String?,
            @Field("separationChoice") separationChoice: String?,
        ): TaxDeclarationMigrationResult

        @POST("cluster/{year}/rest/taxDeclaration/newTaxDeclaration")
        suspend fun newTaxDeclaration(@Path("year") year: Int, @Body declaration: TaxDeclarationResponse): TaxDeclarationResponse

        @POST("cluster/{year}/rest/taxDeclaration/importTaxDeclaration")
        suspend fun importTaxDeclaration(@Path("year") year: Int, @Body file: RequestBody): TaxDeclarationResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/setNavigationMode")
        suspend fun setNavigationMode(@Path("year") year: Int, @Field("mode") mode: TaxServiceNavigationMode): BooleanResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/deleteTaxDeclaration")
        suspend fun deleteTaxDeclaration(
            @Path("year") year: Int,
            @Field("id") id: String,
            @Field("immediate") immediate: Boolean,
        ): DeleteDeclarationResult
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun getTaxDeclarations(taxYear: Int): List<GetTaxDeclarationResult> = call { endpoint.getTaxDeclarations(taxYear) }

    suspend fun isPasswordProtected(taxYear: Int, id: String): BooleanResponse = call { endpoint.isPasswordProtected(taxYear, id) }

    suspend fun checkPassword(taxYear: Int, id: String, password: String): BooleanResponse =
        call { endpoint.checkPassword(taxYear, id, password) }

    suspend fun loadTaxDeclaration(taxYear: Int, id: String): LoadTaxDeclarationResponse =
        call { endpoint.loadTaxDeclaration(taxYear, id) }

    /** Opens the declaration that [loadTaxDeclaration] found protected, with its [password]. */
    suspend fun unlockTaxDeclaration(taxYear: Int, password: String): UnlockTaxDeclarationResponse =
        call { endpoint.unlockWithPassword(taxYear, password) }

    /** Copies the declaration [id] into [taxYear] ([name]: the copy's title). */
    suspend fun copyCase(taxYear: Int, id: String, repeater: String?, name: String?): TaxDeclarationResponse =
        call { endpoint.copyTaxDeclaration(taxYear, id, repeater, name) }

    /** Takes the declaration [id] over into [taxYear] (its [password], if protected; [separationChoice]: the person a joint one is split for). */
    suspend fun migrate(taxYear: Int, id: String, title: String?, version: Double, password: String?, separationChoice: String?) =
        call { endpoint.migrateTaxDeclaration(taxYear, id, title, version, password, separationChoice) }

    /** Confirms the opening of a declaration that needed no password: its year's configuration is loaded, as when the home list opens one. */
    suspend fun confirmOpen(taxYear: Int) = loadTaxYearData(taxYear)

    suspend fun deleteTaxDeclaration(taxYear: Int, id: String, immediate: Boolean): DeleteDeclarationResult =
        call { endpoint.deleteTaxDeclaration(taxYear, id, immediate) }

    /** Creates the [declaration] (its tax year and type) on the backend; the answer holds its id ([version]: the app's server version it is made for). */
    suspend fun createTaxDeclaration(version: Any?, declaration: TaxDeclarationResponse): TaxDeclarationResponse =
        call { endpoint.newTaxDeclaration(declaration.taxYear, declaration) }

    /** Stores the declaration of an exported [file] (as the backend exported it) as a new one of the user. */
    suspend fun importTaxDeclaration(file: File): TaxDeclarationResponse =
        call { endpoint.importTaxDeclaration(taxYearOf(file), file.asRequestBody("application/json".toMediaType())) }

    /** Makes the declaration [id] the one the session edits. */
    suspend fun saveSelection(taxYear: Int, id: String) {
        loadTaxDeclaration(taxYear, id)
    }

    suspend fun setNavigationMode(taxYear: Int, mode: TaxServiceNavigationMode): BooleanResponse =
        call { endpoint.setNavigationMode(taxYear, mode) }

    suspend fun closeTaxDeclaration(taxYear: Int, id: String): BooleanResponse =
        call { taxDeclarationService.closeTaxDeclaration(taxYear, id) }

    /** Loads the server's configuration of the opened declaration's tax year. */
    suspend fun loadTaxYearData(taxYear: Int) {
        remoteConfigRepository.applyAppConfig(call { remoteConfigRepository.loadAppConfig(taxYear) })
    }

    /** The tax year the exported declaration names. */
    private fun taxYearOf(file: File): Int = GsonProvider.gson.fromJson(file.readText(), TaxDeclarationResponse::class.java).taxYear

    private suspend fun <T> call(request: suspend () -> T): T = try {
        request()
    } catch (e: Exception) {
        throw e.toApiException()
    }

    /** Choosing a declaration's tax year loads that year's server configuration. */
    suspend fun selectTaxYear(taxYear: Int) = loadTaxYearData(taxYear)

    /** Keeps the anonymous (temporary) session's declaration as one of the user's, opened; null: there was none. */
    suspend fun loadTmpSession(taxYear: Int): LoadTaxDeclarationResponse? = call { lookups.storeTmpSessionAsTaxDeclaration(taxYear) }

    /** The user's declaration that a tax assessment link's [hash] names, of any year (asked under the year whose return is due); null: none. */
    suspend fun findByHash(clientId: String, platformId: String, hash: String): taxstate.TaxDeclarationState? =
        call { lookups.findByHash(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1, clientId, platformId, hash) }

    private interface Lookups {
        @POST("cluster/{year}/rest/customer/storeTmpSessionAsTaxDeclaration")
        suspend fun storeTmpSessionAsTaxDeclaration(@Path("year") year: Int): LoadTaxDeclarationResponse?

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/findByHash")
        suspend fun findByHash(
            @Path("year") year: Int,
            @Field("clientId") clientId: String,
            @Field("platform") platformId: String,
            @Field("hash") hash: String,
        ): taxstate.TaxDeclarationState?
    }

    private val lookups = retrofit.create(Lookups::class.java)
}
