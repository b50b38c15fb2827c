package vast

import de.priraria.core.network.api.modules.vast.entities.ImplicitSetupAstResult
import de.priraria.core.network.api.modules.vast.entities.PersonDataResult
import de.priraria.core.network.api.modules.vast.entities.VastSessionStatusResponse
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The persons of the declaration and their permission for the tax office's pre-filled data (VaSt), and the
 * implicit set-up of that retrieval; the persons of a year are kept until a reload is forced or the session ends.
 */
@Singleton
class VastService @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        @GET("cluster/{year}/rest/vast/getVaStSessionStatus")
        suspend fun getVaStSessionStatus(@Path("year") year: Int): VastSessionStatusResponse

        @POST("cluster/{year}/rest/vast/setupImplicitAst")
        suspend fun setupImplicitAst(@Path("year") year: Int): ImplicitSetupAstResult
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val persons = mutableMapOf<Int, List<PersonDataResult>>()

    suspend fun getVastPersons(year: Int, force: Boolean = false): List<PersonDataResult> =
        persons[year]?.takeUnless { force } ?: fetchPersons(year)

    suspend fun fetchPersons(year: Int): List<PersonDataResult> =
        endpoint.getVaStSessionStatus(year).personDataList.orEmpty().also { persons[year] = it }

    suspend fun fetchImplicitSetup(year: Int): ImplicitSetupAstResult = endpoint.setupImplicitAst(year)

    /** Forgets the persons (the user logged out or another session starts). */
    fun clear() = persons.clear()
}
