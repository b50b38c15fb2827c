package de.priraria.core.network.api.modules.config

import ag.CoroutineDispatchers
import androidx.annotation.Keep
import de.priraria.core.network.api.modules.config.entities.AppFeatureConfigResponse
import f20.GET

@Keep
interface AppFeatureConfigServicePhone : CoroutineDispatchers {

    /**
     * Only this path differs from the Scan service; both return AppFeatureConfigResponse.
     */
    @GET(value = "ClientConfig/Phone/Android/appconfig.json")
    override suspend fun getAppFeatureConfig(): AppFeatureConfigResponse
}
