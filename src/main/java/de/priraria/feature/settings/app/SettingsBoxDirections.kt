package de.priraria.feature.settings.app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The way from the settings to the box settings. */
object SettingsBoxDirections {
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.actionToBoxSettings)
}
