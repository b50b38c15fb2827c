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

/** The main page's info of the open declaration (guide, retrieval result, the post box's messages), as last loaded. */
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

    /** Loads the year's info, unless it is loaded already and [force] is false. */
    suspend fun loadMainPageInfo(year: Int, force: Boolean) {
        if (!force && loadedYear == year && mainPageInfo.value != null) return
        mainPageInfo.value = endpoint.getMainPageInfo(year, MAIN_PAGE_TYPE)
        loadedYear = year
    }

    /** Puts [item] in place of the post box's message of the same name. */
    fun updateInfoSystemData(item: InfoSystemData) {
        val info = mainPageInfo.value ?: return
        val infosystem = info.infosystem ?: return
        mainPageInfo.value = info.copy(
            infosystem = infosystem.copy(entry = infosystem.entry?.map { if (it.name == item.name) item else it }),
        )
    }

    private companion object {
        const val MAIN_PAGE_TYPE = "OVERVIEW"
    }
}
