package quicklogin

import de.priraria.steuerphone.R

/** The paths of the login's deep links. */
object DeepLinkStrings {
    val registrationPath: Int = R.string.registration_path
}
