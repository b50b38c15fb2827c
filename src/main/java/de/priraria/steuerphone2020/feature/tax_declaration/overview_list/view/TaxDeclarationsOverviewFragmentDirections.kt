/*
 * Builds NavDirections for the navigation actions that leave the tax declarations overview screen.
 * Two private data classes each pair an action id from R with a Bundle of the arguments they hold,
 * and companion factory functions create them with default values. Two more factories hand off to
 * NavGraphDirections for actions defined at graph level. Callers see only the NavDirections
 * interface, and the Bundle is built fresh each time arguments is read.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import java.io.Serializable

class TaxDeclarationsOverviewFragmentDirections private constructor() {
  /**
   * Holds the seven arguments for the dialog overview action; as a data class, two instances with
   * equal values compare equal.
   */
  private data class ActionTaxDeclarationsOverviewFragmentToDialogOverviewFragment(
    val lastOpenedDialogPath: String? = null,
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val rootPathToHighlight: String? = null,
    val isAnonymousActiveToCreate: Boolean = false,
    val clearAppPrice: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_taxDeclarationsOverviewFragment_to_dialogOverviewFragment

    /**
     * Each Bundle key matches its property name. Nullable strings are written even when null, so
     * the key is present with a null value, and every boolean is always written.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
        // Parcelable wins when ExpandParagraph implements both interfaces; if it implements
        // neither, no expandParagraph entry is written at all. A null value is still stored under
        // the chosen key.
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
  }

  /**
   * Uses ONBOARDING as the target when the caller passes none.
   */
  private data class ActionTaxDeclarationsOverviewFragmentToTaxDeclarationYearChooserFragment(
    val yearChooserTarget: YearChooserTarget = YearChooserTarget.ONBOARDING,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_taxDeclarationsOverviewFragment_to_taxDeclarationYearChooserFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The shown enum does not implement Parcelable, and Kotlin enums are Serializable, so the
        // second branch runs and stores the constant with putSerializable.
        if (Parcelable::class.java.isAssignableFrom(YearChooserTarget::class.java)) {
          result.putParcelable("yearChooserTarget", this.yearChooserTarget as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(YearChooserTarget::class.java)) {
          result.putSerializable("yearChooserTarget", this.yearChooserTarget as Serializable)
        }
        return result
      }
  }

  companion object {
    public fun actionTaxDeclarationsOverviewFragmentToDialogOverviewFragment(
      lastOpenedDialogPath: String? = null,
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      rootPathToHighlight: String? = null,
      isAnonymousActiveToCreate: Boolean = false,
      clearAppPrice: Boolean = false,
    ): NavDirections = ActionTaxDeclarationsOverviewFragmentToDialogOverviewFragment(
        lastOpenedDialogPath, expandParagraph, dialogPathToOpen, isFirstStart, rootPathToHighlight,
        isAnonymousActiveToCreate, clearAppPrice)

    public fun actionTaxDeclarationsOverviewFragmentToTaxDeclarationYearChooserFragment(
      yearChooserTarget: YearChooserTarget = YearChooserTarget.ONBOARDING,
    ): NavDirections =
        ActionTaxDeclarationsOverviewFragmentToTaxDeclarationYearChooserFragment(yearChooserTarget)

    /**
     * Hands off to the graph-level action. Both flags default to true here, while clearAppPrice
     * defaults to false for the dialog overview action.
     */
    public
        fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true, forceCloseTaxDeclaration: Boolean = true):
        NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    /**
     * Hands off to the global input dialog action; the three strings and the ComingFrom value have
     * no defaults and must be supplied.
     */
    public fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
    ): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)
  }
}
