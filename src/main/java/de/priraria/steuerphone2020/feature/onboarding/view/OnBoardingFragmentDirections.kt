/*
 * Offers two global navigation actions to the onboarding fragment by passing all arguments
 * unchanged to NavGraphDirections. The private constructor leaves only the companion functions for
 * use.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

class OnBoardingFragmentDirections private constructor() {
  companion object {
    /**
     * Both flags default to true, matching the values passed through.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    /**
     * isAssessmentChecked defaults to false; the other arguments have to be given.
     */
    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(
      dialogPath,
      parentDialogPath,
      dialogTitle,
      comingFrom,
      isAssessmentChecked
    )
  }
}
