/*
 * Builds the NavDirections used to leave the plausibility sub screen. One local action to the
 * dialog input screen is backed by a private data class, which packs its arguments into a Bundle
 * on demand. Two helpers forward to global actions in NavGraphDirections with the same parameters
 * and defaults. Callers only ever see the NavDirections interface, so the data class stays hidden:
 * its actionId selects the navigation graph action, and its arguments getter builds a fresh Bundle
 * on each read.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import java.io.Serializable

class FilingPlausiSubFragmentDirections private constructor() {
  companion object {
    fun actionFilingPlausiSubFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = ActionFilingPlausiSubFragmentToDialogInputFragment(
        dialogPath = dialogPath,
        parentDialogPath = parentDialogPath,
        dialogTitle = dialogTitle, comingFrom = comingFrom, isAssessmentChecked = isAssessmentChecked)

    /**
     * Both flags default to true, so a call with no arguments asks to clear the app price and to
     * force-close the tax declaration.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(
      clearAppPrice: Boolean = true,
      forceCloseTaxDeclaration: Boolean = true
    ): NavDirections = NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(
        clearAppPrice = clearAppPrice,
        forceCloseTaxDeclaration = forceCloseTaxDeclaration)

    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(dialogPath = dialogPath,
        parentDialogPath = parentDialogPath, dialogTitle = dialogTitle, comingFrom = comingFrom,
        isAssessmentChecked = isAssessmentChecked)
  }

  /**
   * As a data class, two instances with the same five values compare equal and share a hashCode.
   */
  private data class ActionFilingPlausiSubFragmentToDialogInputFragment(
    public val dialogPath: String,
    public val parentDialogPath: String,
    public val dialogTitle: String,
    public val comingFrom: ComingFrom,
    public val isAssessmentChecked: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_filingPlausiSubFragment_to_dialogInputFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("dialogPath", this.dialogPath)
      result.putString("parentDialogPath", this.parentDialogPath)
      result.putString("dialogTitle", this.dialogTitle)
      // The check runs on the ComingFrom class, not on the value. If the class is Parcelable,
      // comingFrom is stored as Parcelable; otherwise it is stored as Serializable, which Kotlin
      // enums are through java.lang.Enum. If it is neither, every read of arguments throws
      // UnsupportedOperationException instead of returning a Bundle.
      if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
        result.putParcelable("comingFrom", this.comingFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
        result.putSerializable("comingFrom", this.comingFrom as Serializable)
      } else {
        throw UnsupportedOperationException(ComingFrom::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
      return result
    }
  }
}
