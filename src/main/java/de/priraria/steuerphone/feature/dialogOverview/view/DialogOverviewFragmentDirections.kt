package de.priraria.steuerphone.feature.dialogOverview.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The ways out of the overview (Safe Args directions of the main graph's actions). */
object DialogOverviewFragmentDirections {
    /** To the box's documents. */
    fun actionToDocuments(): NavDirections = ActionOnlyNavDirections(R.id.actionToDocuments)

    /** To the choice of the tax year of a new declaration. */
    fun actionToNewEntry(): NavDirections = ActionOnlyNavDirections(R.id.actionToNewEntry)

    private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /** To the form screen at the page [dialogPath]. */
    fun dialogInput(dialogPath: String?): NavDirections = Action(R.id.actionToDialogInput, bundleOf("dialogPath" to dialogPath))

    /** To the comparison of the tax office's assessment with the declaration (its review); [initialScreenWithAuth]: it was checked. */
    fun formula(initialScreenWithAuth: Boolean): NavDirections =
        Action(R.id.actionToFormula, bundleOf("initialScreenWithAuth" to initialScreenWithAuth))

    /** To SteuerGPT. */
    fun steuerGpt(): NavDirections = ActionOnlyNavDirections(R.id.actionToSteuerGpt)
}
