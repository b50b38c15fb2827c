/*
 * Adapts showHelpFragment on the held fragment to a three-argument function. It passes the prefs
 * key, tooltip and video through unchanged.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import de.priraria.core.network.api.modules.navigation.entities.ThemeTooltip
import de.priraria.core.network.api.modules.shared.entities.Video
import de.priraria.feature.support.help.showHelpFragment

private class HelpFragmentAction(
    private val fragment: Fragment
) : (String, ThemeTooltip?, Video?) -> Unit {

    /**
     * Null backupHelpText or backupVideo values are forwarded to showHelpFragment as they are.
     */
    override fun invoke(prefsKey: String, backupHelpText: ThemeTooltip?, backupVideo: Video?) =
        fragment.showHelpFragment(prefsKey, backupHelpText, backupVideo)
}
