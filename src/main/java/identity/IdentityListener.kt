package identity

import de.priraria.core.network.api.modules.identity.entities.IdentityStatus

/** Who follows a PostIdent identification: starts it in the SDK and hears how it ended. */
interface IdentityListener {
    fun onIdentityStatusChanged(identityStatus: IdentityStatus)

    fun onIdentificationFinished()

    fun onUserCanceledIdentification()

    fun startIdentification(postIdentCaseId: String, isLive: Boolean)
}
