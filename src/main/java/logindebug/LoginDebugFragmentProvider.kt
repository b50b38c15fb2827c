package logindebug

import androidx.fragment.app.Fragment
import de.priraria.feature.settings.debug.DebugSettingsFragment
import javax.inject.Inject
import settings.CommonSettingsRepository

/** The developer settings shown on the login screen while the debug mode is on. */
class LoginDebugFragmentProvider @Inject constructor(private val settings: CommonSettingsRepository) {

    fun get(): Fragment? = if (settings.isDebugMode()) DebugSettingsFragment() else null
}
