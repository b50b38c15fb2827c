/*
 * Builds the navigation targets used when leaving the identification options screen: one local
 * action to the identification screen carrying an `identityProvider` string, and two that only
 * delegate to global graph actions with the same defaults. The private constructor means callers
 * use only the companion functions.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import android.os.Bundle

class IdentificationOptionsFragmentDirections private constructor() {
  private data class ActionIdentificationOptionsFragmentToIdentificationFragment(
    val identityProvider: String = ""
  ) : NavDirections {
    /**
     * Identifies the navigation graph action that moves to the identification screen.
     */
    override val actionId: Int = R.id.action_identificationOptionsFragment_to_IdentificationFragment

    /**
     * Each read builds a new Bundle; an omitted provider is stored as the empty default.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("identityProvider", this.identityProvider)
      return result
    }
  }

  companion object {
    fun actionIdentificationOptionsFragmentToIdentificationFragment(identityProvider: String =
        ""): NavDirections =
        ActionIdentificationOptionsFragmentToIdentificationFragment(identityProvider)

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
    ): NavDirections =
        NavGraphDirections.actionGlobalDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)
  }
}
