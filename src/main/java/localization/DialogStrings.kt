package localization

import de.priraria.steuerphone.R

/** The texts of the debug settings' dialogs. */
object DialogStrings {
    val SERVER_INFO: Int = R.string.debug_server_info
}
