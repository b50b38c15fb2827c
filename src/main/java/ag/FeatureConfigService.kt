package ag

import de.priraria.core.network.api.modules.config.entities.AppFeatureConfigResponse

/**
 * Fetches the remote feature configuration of the app.
 */
interface FeatureConfigService {
    suspend fun getAppFeatureConfig(): AppFeatureConfigResponse
}
