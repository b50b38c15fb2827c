package quicklogin

import de.priraria.steuerphone.R

/** The destinations of the login graph. */
object DestinationIds {
    val LOGIN_DESTINATION: Int = R.id.loginCredentialsFragment
    val MARKETING_REGISTRATION_DESTINATION: Int = R.id.registrationFragment
}
