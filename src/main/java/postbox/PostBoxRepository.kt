/*
 * Marks post box messages as read or unread on the backend: updatePostBoxStatus sends one tax
 * year's status list to that year's cluster endpoint and discards the reply.
 */
package postbox

import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatusData
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The post box's messages on the backend: their read state. */
@Singleton
class PostBoxRepository @Inject constructor(retrofit: Retrofit) {
    interface Endpoint {
        @POST("cluster/{year}/rest/editor/updateInfoSystemStatus")
        suspend fun updateInfoSystemStatus(@Path("year") year: Int, @Body statusList: List<InfoSystemStatusData>): ResponseBody
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun updatePostBoxStatus(year: Int, statusList: List<InfoSystemStatusData>) {
        // The reply body is closed unread, which releases the connection; an error status makes
        // the call throw instead of returning.
        endpoint.updateInfoSystemStatus(year, statusList).close()
    }
}
