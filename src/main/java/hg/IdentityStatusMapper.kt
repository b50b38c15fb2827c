package hg

import de.priraria.core.network.api.modules.identity.entities.IdentifyResponse
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import de.priraria.core.network.api.modules.identity.entities.IdentityStatus

/** The state of the user's Postident identification in the backend's answer. */
object IdentityStatusMapper {
    fun map(response: IdentifyResponse?): IdentityStatus =
        response?.identityStatusList?.firstOrNull { it.provider == IdentityProvider.POSTIDENT }?.status
            ?: response?.identityStatus
            ?: IdentityStatus.UNKNOWN
}
