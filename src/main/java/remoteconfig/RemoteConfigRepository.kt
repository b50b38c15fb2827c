package remoteconfig

import ag.FeatureConfigService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.core.network.api.modules.config.entities.AppConfigResponse
import de.priraria.core.network.api.modules.config.entities.AppFeatureConfigResponse
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/** The server's configuration of a tax year and its modules' description. */
interface AppConfigService {
    @GET("cluster/{year}/rest/config/getAppConfig")
    suspend fun getAppConfig(@Path("year") year: Int): AppConfigResponse

    @GET("cluster/{year}/rest/config/getModulesDescription")
    suspend fun getModulesDescription(@Path("year") year: Int): ResponseBody
}

@Module
@InstallIn(SingletonComponent::class)
object AppConfigServiceModule {
    @Provides
    fun appConfigService(retrofit: Retrofit): AppConfigService = retrofit.create(AppConfigService::class.java)
}

/**
 * The remote configuration: the app's feature configuration (which features and identification
 * providers are on; the defaults until it is loaded) and the server's configuration per tax year.
 */
@Singleton
class RemoteConfigRepository @Inject constructor(
    private val featureConfigService: FeatureConfigService,
    private val appConfigService: AppConfigService,
) {
    @get:JvmName("appFeatureConfigOrNull")
    var appFeatureConfig: AppFeatureConfigResponse? = null
        private set

    /** The configuration applied last (the one of the current tax year). */
    var appConfig: AppConfigResponse? = null
        private set

    fun getAppFeatureConfig(): AppFeatureConfigResponse = appFeatureConfig ?: AppFeatureConfigResponse.defaultAppFeatureConfig

    suspend fun refreshRemoteConfig() {
        appFeatureConfig = featureConfigService.getAppFeatureConfig()
    }

    suspend fun getAppConfig(taxYear: Int): AppConfigResponse = appConfigService.getAppConfig(taxYear)

    suspend fun loadAppConfig(year: Int): AppConfigResponse = getAppConfig(year)

    fun saveAppConfig(config: AppConfigResponse) {
        appConfig = config
    }

    fun applyAppConfig(config: AppConfigResponse) = saveAppConfig(config)

    /** The description (version tag) of the year's modules. */
    suspend fun getModulesDescription(year: Int): String = appConfigService.getModulesDescription(year).string()
}
