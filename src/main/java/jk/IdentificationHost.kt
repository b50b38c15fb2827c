package jk

import de.priraria.core.network.api.modules.config.entities.AppFeatureIdent
import de.priraria.core.network.api.modules.identity.entities.IdentityStatus
import remoteconfig.RemoteConfigRepository

/** The activity that shows the identification screen: it opens the providers' pages and hears how it ended. */
interface IdentificationHost {
    fun onIdentityStatus(status: IdentityStatus)

    /** Opens what the identification asks for: [code] says what, [message] is its address. */
    fun navigate(code: Int, message: String?)

    fun onIdentificationCompleted()

    fun onReturnedFromIdentification()
}

/** Which identification providers the remote configuration offers. */
fun RemoteConfigRepository.toRemoteFlags(): AppFeatureIdent = getAppFeatureConfig().ident ?: AppFeatureIdent()
