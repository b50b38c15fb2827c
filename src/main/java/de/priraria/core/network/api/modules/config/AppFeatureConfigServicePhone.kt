/*
 * Retrofit endpoint that fetches the phone variant's feature configuration for
 * FeatureConfigService.
 */
package de.priraria.core.network.api.modules.config

import ag.FeatureConfigService
import androidx.annotation.Keep
import de.priraria.core.network.api.modules.config.entities.AppFeatureConfigResponse
import retrofit2.http.GET

@Keep
interface AppFeatureConfigServicePhone : FeatureConfigService {

    /**
     * The path resolves against the Retrofit base URL, and the suspend call returns the parsed
     * body.
     */
    @GET(value = "ClientConfig/Phone/Android/appconfig.json")
    override suspend fun getAppFeatureConfig(): AppFeatureConfigResponse
}
