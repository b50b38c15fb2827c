package de.priraria.core.network.api.modules.config

import ag.CoroutineDispatchers
import androidx.annotation.Keep
import de.priraria.core.network.api.modules.config.entities.AppFeatureConfigResponse
import f20.GET

@Keep
interface AppFeatureConfigServiceScan : CoroutineDispatchers {

    /**
     * Same call and response type as the Phone service; only the path differs.
     */
    @GET(value = "ClientConfig/PhoneScan/Android/appconfig.json")
    override suspend fun getAppFeatureConfig(): AppFeatureConfigResponse
}
