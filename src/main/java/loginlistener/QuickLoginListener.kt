package loginlistener

import de.priraria.core.network.api.modules.membership.entities.LoginResponse

/**
 * The screen that hosts a login (the login activity, the link handler) and takes over once the
 * server has answered the login.
 */
interface QuickLoginListener {
    fun onLoginResponse(loginResponse: LoginResponse)
}
