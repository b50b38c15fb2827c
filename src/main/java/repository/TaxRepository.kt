package repository

import de.priraria.core.network.api.BooleanResponse
import de.priraria.core.network.api.modules.dialog.entities.OnboardingErstattungResponse
import de.priraria.core.network.api.modules.sessionVolatile.entities.StartTempTaxDeclarationResponse
import de.priraria.core.network.api.modules.shared.entities.TaxType
import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import javax.inject.Inject
import javax.inject.Singleton
import onboarding.OnBoardingRepository
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import sessionvolatile.SessionVolatileRestService
import taxdeclaration.TaxDeclarationRepository

/**
 * The onboarding's tax declaration on the backend: the temporary one of an anonymous user (started, its refund
 * estimate, ended) or the user's own one (loaded, closed and released).
 */
@Singleton
class TaxRepository @Inject constructor(
    retrofit: Retrofit,
    private val sessionVolatileRestService: SessionVolatileRestService,
    private val onBoardingRepository: OnBoardingRepository,
    private val taxDeclarationRepository: TaxDeclarationRepository,
) {

    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getOnboardingErstattung")
        suspend fun getOnboardingErstattung(@Path("year") year: Int): OnboardingErstattungResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/taxDeclaration/releaseTaxDeclaration")
        suspend fun releaseTaxDeclaration(@Path("year") year: Int, @Field("id") id: String): BooleanResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun startTempTaxDeclaration(taxYear: Int, type: TaxType): StartTempTaxDeclarationResponse? =
        sessionVolatileRestService.createSession(taxYear, type)

    suspend fun endTempTaxDeclaration(taxYear: Int): BooleanResponse = onBoardingRepository.closeTmpSession(taxYear)

    /** The refund the answers so far promise (as text), and whether the user is an employee. */
    suspend fun getOnboardingErstattung(taxYear: Int): OnboardingErstattungResponse = endpoint.getOnboardingErstattung(taxYear)

    suspend fun loadTaxDeclaration(taxYear: Int, id: String): LoadTaxDeclarationResponse =
        taxDeclarationRepository.loadTaxDeclaration(taxYear, id)

    suspend fun closeTaxDeclaration(taxYear: Int, id: String): BooleanResponse = taxDeclarationRepository.closeTaxDeclaration(taxYear, id)

    /** Gives the declaration [id] free for other devices. */
    suspend fun releaseTaxDeclaration(taxYear: Int, id: String): BooleanResponse = endpoint.releaseTaxDeclaration(taxYear, id)
}
