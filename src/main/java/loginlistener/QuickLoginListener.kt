package loginlistener

import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import errors.AppException

/**
 * The screen that hosts a login (the login activity, the link handler) and takes over once the
 * server has answered the login.
 */
interface QuickLoginListener {
    fun onLoginResponse(loginResponse: LoginResponse)

    /** Runs the start-up check before a login or registration; [callback] gets what stands in the way (null: nothing). */
    fun requestStartUp(callback: (AppException?) -> Unit) = callback(null)
}
