package identitycheck

import de.priraria.core.network.api.ResultStatus
import de.priraria.core.network.api.modules.identity.entities.IdentifyResponse

/** The backend answered that the user is identified. */
fun IdentifyResponse.isSuccess(): Boolean = result == ResultStatus.TRUE
