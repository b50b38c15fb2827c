/*
 * Declares the backend call that lists a customer's profi checks for one tax year, plus a Hilt
 * module that builds it from the app's Retrofit so it can be injected anywhere.
 */
package proficheck

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.core.network.api.modules.profiCheck.entities.GetAllProfichecksByCustomerResponse
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/** The backend's profi checks (expert reviews) of a customer. */
interface ProfiCheckService {

    @GET("cluster/{year}/rest/proficheck/getAllProfichecksByCustomer")
    suspend fun getAllProfichecksByCustomer(@Path("year") taxYear: Int): GetAllProfichecksByCustomerResponse
}

@Module
@InstallIn(SingletonComponent::class)
object ProfiCheckServiceModule {
    /**
     * Not scoped, so each injection creates a new service proxy.
     */
    @Provides
    fun profiCheckService(retrofit: Retrofit): ProfiCheckService = retrofit.create(ProfiCheckService::class.java)
}
