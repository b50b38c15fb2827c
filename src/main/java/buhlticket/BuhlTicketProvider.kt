package buhlticket

import preferences.SecureSharedPreferences

/** The ticket a login sends along so that the server knows the device: the stored one, only for the account that stored it. */
object BuhlTicketProvider {
    fun getBuhlTicket(preferences: SecureSharedPreferences, email: String): String? =
        preferences.getStoredToken()?.takeIf { preferences.getLastEmail() == email }
}
