/*
 * Builds the navigation requests that leave the additional-topics screen, each pairing a
 * navigation action id with a Bundle of arguments for the destination. Callers use the companion
 * factory functions, which return plain NavDirections, while the private data classes stay hidden
 * behind them. Each data class holds the argument values and turns them into a new Bundle whenever
 * its arguments property is read. The last two factories pass their arguments on to
 * NavGraphDirections instead of building anything locally.
 */
package de.priraria.steuerphone2020.feature.additional_topics.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import java.io.Serializable

/**
 * The private constructor prevents instances, so the class is only reached through its companion
 * object.
 */
class AdditionalTopicsFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same five values are equal, and isAssessmentChecked
   * defaults to false when the caller omits it.
   */
  private data class ActionAdditionalTopicsFragmentToDialogInputFragment(
    public val dialogPath: String,
    public val parentDialogPath: String,
    public val dialogTitle: String,
    public val comingFrom: ComingFrom,
    public val isAssessmentChecked: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_additionalTopicsFragment_to_dialogInputFragment

    /**
     * The getter creates a new Bundle on every read, so edits to one returned Bundle do not carry
     * over to the next read.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("dialogPath", this.dialogPath)
        result.putString("parentDialogPath", this.parentDialogPath)
        result.putString("dialogTitle", this.dialogTitle)
        // The type check runs at runtime and tries Parcelable before Serializable. A Kotlin enum
        // that is not Parcelable still extends java.lang.Enum, which is Serializable, so it lands
        // in putSerializable.
        if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          // Because this sits inside the getter, an unsupported type fails when arguments is read,
          // not when the direction object is created.
          throw UnsupportedOperationException(ComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
        return result
      }
  }

  /**
   * This action targets the same fragment, so the screen can reopen itself with a different model
   * array, group and origin. The last two values fall back to UNDEFINED and NONE.
   */
  private data class ActionAdditionalTopicsFragmentSelf(
    public val navigationByPathModels: Array<NavigationByPathModel>?,
    public val serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
    public val comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
  ) : NavDirections {
    public override val actionId: Int = R.id.action_additionalTopicsFragment_self

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null array is stored as a null entry under the key rather than being left out.
        result.putParcelableArray("navigationByPathModels", this.navigationByPathModels)
        // With no else branch here or in the comingFrom check below, a type that is neither
        // Parcelable nor Serializable is left out of the Bundle instead of raising an error.
        if (Parcelable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
          result.putParcelable("serviceDialogGroup", this.serviceDialogGroup as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
          result.putSerializable("serviceDialogGroup", this.serviceDialogGroup as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        }
        return result
      }
  }

  private data class ActionAdditionalTopicsFragmentToFilingPlausiFragment(
    public val comingFrom: FilingPlausiFragmentComingFrom
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_additionalTopicsFragment_to_filingPlausiFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same Parcelable-then-Serializable choice is used here, and an unsupported type
        // throws when arguments is read.
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)
            ) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Both the model and the path may be null, and isFromAdditionTopic defaults to false.
   */
  private data class ActionAdditionalTopicsFragmentToDialogSubPageFragment(
    public val dialogOverviewModel: DialogOverviewModel?,
    public val dialogPath: String?,
    public val isFromAdditionTopic: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_additionalTopicsFragment_to_dialogSubPageFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The cast targets a nullable type, so a null model is written as a null entry instead of
        // failing the cast.
        if (Parcelable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
          result.putParcelable("dialogOverviewModel", this.dialogOverviewModel as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
          result.putSerializable("dialogOverviewModel", this.dialogOverviewModel as Serializable?)
        } else {
          throw UnsupportedOperationException(DialogOverviewModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // putString accepts null, so a missing path is stored as a null entry under dialogPath.
        result.putString("dialogPath", this.dialogPath)
        result.putBoolean("isFromAdditionTopic", this.isFromAdditionTopic)
        return result
      }
  }

  public companion object {
    /**
     * Callers receive only the NavDirections interface, so the private class and its fields can
     * change without touching call sites.
     */
    public fun actionAdditionalTopicsFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = ActionAdditionalTopicsFragmentToDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)

    public fun actionAdditionalTopicsFragmentSelf(
      navigationByPathModels: Array<NavigationByPathModel>?,
      serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
      comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
    ): NavDirections = ActionAdditionalTopicsFragmentSelf(navigationByPathModels, serviceDialogGroup,
        comingFrom)

    /**
     * This action has no arguments, so ActionOnlyNavDirections supplies the action id together
     * with an empty Bundle.
     */
    public fun actionAdditionalTopicsFragmentToCheckAssessmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_additionalTopicsFragment_to_checkAssessmentFragment)

    public fun actionAdditionalTopicsFragmentToFilingPlausiFragment(comingFrom:
        FilingPlausiFragmentComingFrom): NavDirections =
        ActionAdditionalTopicsFragmentToFilingPlausiFragment(comingFrom)

    public fun actionAdditionalTopicsFragmentToDialogSubPageFragment(
      dialogOverviewModel: DialogOverviewModel?,
      dialogPath: String?,
      isFromAdditionTopic: Boolean = false
    ): NavDirections = ActionAdditionalTopicsFragmentToDialogSubPageFragment(dialogOverviewModel,
        dialogPath, isFromAdditionTopic)

    /**
     * Both flags default to true, and the call is handed straight to NavGraphDirections, so the
     * action id and Bundle come from there.
     */
    public fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    /**
     * This takes the same five arguments as the local dialog-input action but uses the global
     * action from NavGraphDirections, so the destination can also be reached through the
     * graph-wide action.
     */
    public fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)
  }
}
