package filing

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import de.priraria.core.network.api.modules.filing.entities.ABAStatusResponse
import de.priraria.core.network.api.modules.filing.entities.AssessmentType
import de.priraria.core.network.api.modules.filing.entities.CheckAssessmentResponse
import de.priraria.core.network.api.modules.filing.entities.FilingInfoResponse
import de.priraria.core.network.api.modules.filing.entities.SupportDocumentsRequiredResponse
import de.priraria.core.network.api.modules.filing.entities.ValidateAllResponse
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's filing calls (plausibility checks, filing info, the ABA submission and its
 * status) for one tax year: the tax year fills the path segment.
 */
interface FilingService {

    @GET("cluster/{year}/rest/filing/getFilingInfo")
    suspend fun getFilingInfo(@Path("year") taxYear: Int, @Query("forPartner") forPartner: Boolean): FilingInfoResponse

    @GET("cluster/{year}/rest/filing/checkAssessment")
    suspend fun checkAssessment(
        @Path("year") taxYear: Int,
        @Query("forPartner") forPartner: Boolean,
        @Query("assessmentType") assessmentType: AssessmentType,
    ): CheckAssessmentResponse

    @GET("cluster/{year}/rest/editor/validateAll")
    suspend fun validateAll(@Path("year") taxYear: Int, @Query("validationMode") validationMode: String): ValidateAllResponse

    @FormUrlEncoded
    @POST("cluster/{year}/rest/filing/sendABA")
    suspend fun sendABA(
        @Path("year") taxYear: Int,
        @Field("additionByMail") additionByMail: Boolean,
        @Field("forPartner") forPartner: Boolean,
    ): ABAResponse

    @GET("cluster/{year}/rest/supportingDocuments/supportingDocumentsRequired")
    suspend fun getSupportDocumentsRequired(@Path("year") taxYear: Int): SupportDocumentsRequiredResponse

    @FormUrlEncoded
    @POST("cluster/{year}/rest/filing/setABAFertigStatus")
    suspend fun setABAFertigStatus(@Path("year") taxYear: Int, @Field("status") finished: Boolean): ABAResponse?

    @GET("cluster/{year}/rest/filing/getABAStatus")
    suspend fun getAbaStatus(@Path("year") taxYear: Int, @Query("forPartner") forPartner: Boolean): ABAStatusResponse

    @FormUrlEncoded
    @POST("cluster/{year}/rest/filing/getSendResultABA")
    suspend fun getAba(@Path("year") taxYear: Int, @Field("forPartner") forPartner: Boolean): ABAResponse
}

@Module
@InstallIn(SingletonComponent::class)
object FilingServiceModule {
    @Provides
    fun filingService(retrofit: Retrofit): FilingService = retrofit.create(FilingService::class.java)
}
