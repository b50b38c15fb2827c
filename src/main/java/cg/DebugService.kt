/*
 * Fetches the light-server list for the debug settings. DebugService forwards to the Retrofit
 * interface DebugApi, which the Hilt module builds from the app's Retrofit instance.
 */
package cg

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.core.network.api.modules.debug.entities.LightServerItemResponse
import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

/** The light servers the debug settings offer, as the server at [url] lists them. */
class DebugService @Inject constructor(private val api: DebugApi) {
    suspend fun getLightServers(url: String): List<LightServerItemResponse> = api.getLightServers(url)
}

interface DebugApi {
    @GET
    suspend fun getLightServers(@Url url: String): List<LightServerItemResponse>
}

@Module
@InstallIn(SingletonComponent::class)
object DebugApiModule {
    @Provides
    fun debugApi(retrofit: Retrofit): DebugApi = retrofit.create(DebugApi::class.java)
}
