package mainpage

import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import de.priraria.core.network.api.modules.sessionData.entities.MainPageInfoResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The main page's information of the open tax year (guide, retrieval result, the post box's
 * messages), loaded once and kept until a forced load; a message changed here changes in the kept copy.
 */
@Singleton
class MainPageInfoService @Inject constructor(retrofit: Retrofit) {
    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getMainPageInfo")
        suspend fun getMainPageInfo(@Path("year") year: Int, @Query("mainPageType") mainPageType: String): MainPageInfoResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val mainPageInfo = MutableStateFlow<MainPageInfoResponse?>(null)
    private var loadedYear: Int? = null

    fun mainPageInfoFlow(): Flow<MainPageInfoResponse?> = mainPageInfo

    suspend fun loadMainPageInfo(year: Int, force: Boolean) {
        if (!force && loadedYear == year && mainPageInfo.value != null) return
        mainPageInfo.value = endpoint.getMainPageInfo(year, MAIN_PAGE_TYPE)
        loadedYear = year
    }

    /** Replaces the message of the same name in the kept information. */
    fun updateInfoSystemData(item: InfoSystemData) {
        val info = mainPageInfo.value ?: return
        val infosystem = info.infosystem ?: return
        mainPageInfo.value = info.copy(
            infosystem = infosystem.copy(
                entry = infosystem.entry?.map { if (it.name == item.name) item else it }
            )
        )
    }

    /** Forgets the loaded information (the user logged out or another session starts). */
    fun reset() {
        mainPageInfo.value = null
        loadedYear = null
    }

    private companion object {
        const val MAIN_PAGE_TYPE = "FRONT_PAGE"
    }
}
