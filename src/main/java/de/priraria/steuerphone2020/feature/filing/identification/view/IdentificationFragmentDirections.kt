/*
 * Builds the NavDirections that leave the identification screen: one private action to the filing
 * preview that carries two boolean flags, and two global actions that pass their parameters
 * unchanged to NavGraphDirections.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import android.os.Bundle
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

class IdentificationFragmentDirections private constructor() {
  private data class ActionIdentificationFragmentToFilingPreviewFragment(
    val secondPreview: Boolean = false,
    val checkedDocuments: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_identificationFragment_to_filingPreviewFragment

    @Suppress("CanBeVal")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("secondPreview", this.secondPreview)
      result.putBoolean("checkedDocuments", this.checkedDocuments)
      return result
    }
  }

  companion object {
    /**
     * Returns the private data class typed only as NavDirections, so callers cannot read its
     * fields back; with no arguments, both flags are false.
     */
    fun actionIdentificationFragmentToFilingPreviewFragment(
      secondPreview: Boolean = false,
      checkedDocuments: Boolean = false
    ): NavDirections = ActionIdentificationFragmentToFilingPreviewFragment(secondPreview,
        checkedDocuments)

    fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(dialogPath, parentDialogPath,
        dialogTitle, comingFrom, isAssessmentChecked)
  }
}
