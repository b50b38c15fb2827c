package de.priraria.steuergpt.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** Where the SteuerGPT screen leads: its toolbar action opens the SteuerGPT overview. */
object SteuerGptDirections {
    fun toolbarActionDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_steuerGpt_to_steuerGptOverview)
}
