/*
 * Offers the navigation actions available from this screen, each passing its arguments unchanged
 * to the matching NavGraphDirections function so both share one definition. The private
 * constructor leaves only the companion functions usable.
 */
package de.priraria.steuerphone2020.feature.filing.preview.view

import androidx.navigation.NavDirections

import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

class SupportingDocumentsFragmentDirections private constructor() {
  companion object {
    /**
     * Both flags default to true and are passed on unchanged.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    /**
     * Only isAssessmentChecked has a default, false; the other four arguments must be given.
     */
    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionGlobalDialogInputFragment(dialogPath, parentDialogPath, dialogTitle,
        comingFrom, isAssessmentChecked)
  }
}
