/*
 * Provides the navigation actions the filing success screen can take, each returned as a
 * NavDirections. The private data class pairs one action id with a Bundle of its arguments, and
 * the companion's first function is the only way to create it. The other two functions hand their
 * arguments unchanged to the app-wide NavGraphDirections, so their behaviour comes from there
 * apart from the defaults set here.
 */
package de.priraria.steuerphone2020.feature.filing.success.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import java.io.Serializable

class FilingSuccessFragmentDirections private constructor() {
  /**
   * Every argument is optional: the strings and expandParagraph may be null, and the flags default
   * to false.
   */
  private data class ActionFilingSuccessFragmentToDialogOverviewFragment(
    val lastOpenedDialogPath: String? = null,
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val rootPathToHighlight: String? = null,
    val isAnonymousActiveToCreate: Boolean = false,
    val clearAppPrice: Boolean = false,
  ) : NavDirections {
    /**
     * Rebuilt on each read, so every access returns a new Bundle; string keys are written even
     * when their value is null, so the destination sees them as present.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
      // Unlike toBundle in the args class, nothing is thrown here: if ExpandParagraph implements
      // neither interface, its key is simply left out. A null value passes through both casts.
      if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
        result.putParcelable("expandParagraph", this.expandParagraph as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
        result.putSerializable("expandParagraph", this.expandParagraph as Serializable?)
      }
      result.putString("dialogPathToOpen", this.dialogPathToOpen)
      result.putBoolean("isFirstStart", this.isFirstStart)
      result.putString("rootPathToHighlight", this.rootPathToHighlight)
      result.putBoolean("isAnonymousActiveToCreate", this.isAnonymousActiveToCreate)
      result.putBoolean("clearAppPrice", this.clearAppPrice)
      return result
    }

    /**
     * Names the graph action the navigator follows; the arguments above go with it.
     */
    override val actionId: Int = R.id.action_filingSuccessFragment_toDialogOverviewFragment
  }

  companion object {
    fun actionFilingSuccessFragmentToDialogOverviewFragment(
      lastOpenedDialogPath: String? = null,
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      rootPathToHighlight: String? = null,
      isAnonymousActiveToCreate: Boolean = false,
      clearAppPrice: Boolean = false,
    ): NavDirections =
        ActionFilingSuccessFragmentToDialogOverviewFragment(lastOpenedDialogPath,
        expandParagraph, dialogPathToOpen, isFirstStart, rootPathToHighlight,
        isAnonymousActiveToCreate, clearAppPrice)

    /**
     * Both flags default to true here, so a call without arguments passes true for each to
     * NavGraphDirections.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(
        clearAppPrice, forceCloseTaxDeclaration)

    /**
     * The first four arguments have no default and must always be given; only isAssessmentChecked
     * falls back to false.
     */
    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
    ): NavDirections =
        NavGraphDirections.actionGlobalDialogInputFragment(dialogPath, parentDialogPath, dialogTitle,
        comingFrom, isAssessmentChecked)
  }
}
