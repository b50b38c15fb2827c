package appresources

import de.priraria.steuerphone.R

/** The ids of the login screen. */
object ResourceIds {
    val DEFAULT_START_DESTINATION: Int = R.id.loginWelcomeFragment
    val checkboxCall: Int = R.id.checkboxCall
}
