package navigation

import de.priraria.core.network.api.modules.navigation.entities.NavigationByPathResponse
import de.priraria.core.network.api.modules.navigation.entities.ServiceDialogGroup
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import preferences.CommonSharedPreferences
import qh.TaxYearProvider
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The topics (form dialogs) that can be added to the tax declaration, as the backend's editor
 * serves them by group (statements, income, expenses), the adding of topics to the declaration,
 * and the topics added from this device.
 */
@Singleton
class NavigationRepository @Inject constructor(
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
    private val preferences: CommonSharedPreferences,
) {

    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getServiceNaviNodes")
        suspend fun getServiceNaviNodes(
            @Path("year") year: Int,
            @Query("group") group: ServiceDialogGroup,
        ): List<NavigationByPathResponse>

        @POST("cluster/{year}/rest/editor/addThemes")
        @FormUrlEncoded
        suspend fun addThemes(@Path("year") year: Int, @Field("dialogPath") dialogPaths: List<String>): Response<ResponseBody>
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    /** The topics of the open tax year: those of each group, in the order statements, income, expenses. */
    fun getNavigationTree(): Flow<List<NavigationByPathResponse>> = flow {
        val year = taxYearProvider.getTaxYear()
        emit(GROUPS.flatMap { endpoint.getServiceNaviNodes(year, it) })
    }

    /** Adds the topics at [dialogPaths] to the declaration of [year]; true when the server took them. */
    suspend fun addThemes(year: Int, dialogPaths: List<String>): Boolean =
        endpoint.addThemes(year, dialogPaths).also { it.body()?.close() }.isSuccessful

    /** Remembers the topics added, beside those added before. */
    fun saveAddedThemes(dialogPaths: List<String>) {
        val before = preferences.getString(ADDED_THEMES, null)?.split("\n")?.filter { it.isNotEmpty() }.orEmpty()
        preferences.putString(ADDED_THEMES, (before + dialogPaths).distinct().joinToString("\n"))
    }

    private companion object {
        const val ADDED_THEMES = "added_themes"
        val GROUPS = listOf(ServiceDialogGroup.ANGABE, ServiceDialogGroup.EINNAHME, ServiceDialogGroup.AUSGABE)
    }
}
