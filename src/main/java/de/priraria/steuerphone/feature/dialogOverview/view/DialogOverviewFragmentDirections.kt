package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The ways out of the overview (Safe Args directions of the main graph's actions). */
object DialogOverviewFragmentDirections {
    /** To the box's documents. */
    fun actionToDocuments(): NavDirections = ActionOnlyNavDirections(R.id.actionToDocuments)

    /** To the choice of the tax year of a new declaration. */
    fun actionToNewEntry(): NavDirections = ActionOnlyNavDirections(R.id.actionToNewEntry)
}
