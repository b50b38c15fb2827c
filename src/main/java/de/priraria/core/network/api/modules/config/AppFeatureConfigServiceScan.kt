/*
 * Retrofit endpoint that fetches the PhoneScan variant's feature configuration for
 * FeatureConfigService.
 */
package de.priraria.core.network.api.modules.config

import ag.FeatureConfigService
import androidx.annotation.Keep
import de.priraria.core.network.api.modules.config.entities.AppFeatureConfigResponse
import retrofit2.http.GET

@Keep
interface AppFeatureConfigServiceScan : FeatureConfigService {

    /**
     * Only the PhoneScan path segment differs from the phone service.
     */
    @GET(value = "ClientConfig/PhoneScan/Android/appconfig.json")
    override suspend fun getAppFeatureConfig(): AppFeatureConfigResponse
}
