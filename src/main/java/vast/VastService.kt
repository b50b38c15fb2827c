package vast

import de.priraria.core.network.api.modules.vast.entities.ImplicitSetupAstResult
import de.priraria.core.network.api.modules.vast.entities.PersonDataResult
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The persons of the tax declaration with their status of the pre-filled data retrieval (VaSt),
 * kept per year until a forced load, and the implicit set-up of the retrieval.
 */
@Singleton
class VastService @Inject constructor(retrofit: Retrofit) {
    interface Endpoint {
        @GET("cluster/{year}/rest/vast/getPersons")
        suspend fun getPersons(@Path("year") year: Int): List<PersonDataResult>

        @POST("cluster/{year}/rest/vast/implicitSetupAst")
        suspend fun implicitSetupAst(@Path("year") year: Int): ImplicitSetupAstResult
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val persons = mutableMapOf<Int, List<PersonDataResult>>()

    suspend fun getVastPersons(year: Int, force: Boolean = false): List<PersonDataResult> =
        persons[year]?.takeUnless { force } ?: fetchPersons(year)

    suspend fun fetchPersons(year: Int): List<PersonDataResult> =
        endpoint.getPersons(year).also { persons[year] = it }

    suspend fun fetchImplicitSetup(year: Int): ImplicitSetupAstResult = endpoint.implicitSetupAst(year)
}
