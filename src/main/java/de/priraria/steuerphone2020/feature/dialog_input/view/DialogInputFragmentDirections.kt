/*
 * Builds the navigation requests that leave the dialog input screen, each pairing an action id
 * with a Bundle of arguments for the destination. Callers use only the companion factories. Most
 * factories wrap their parameters in a private data class whose `arguments` getter packs them
 * under fixed string keys. Custom types go in with putParcelable or putSerializable, chosen by a
 * runtime check on the declared class. The check-assessment action carries no arguments, and the
 * last two factories hand off to NavGraphDirections for actions defined on the whole graph.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import java.io.Serializable

/**
 * The private constructor means no instance is ever created, so every direction comes from the
 * companion.
 */
class DialogInputFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same seven values are equal. Its defaults repeat
   * those of the matching factory.
   */
  private data class ActionDialogInputFragmentToDialogOverviewFragment(
    val lastOpenedDialogPath: String? = null,
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val rootPathToHighlight: String? = null,
    val isAnonymousActiveToCreate: Boolean = false,
    val clearAppPrice: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_dialogInputFragment_to_dialogOverviewFragment

    /**
     * A new Bundle is built on every read, so later reads never see changes made to an earlier
     * Bundle.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
      // The check tests the ExpandParagraph class, not the value, so a null value still takes a
      // branch and null is stored under the key. If the class is neither Parcelable nor
      // Serializable, the key is simply left out.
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
   * The array has no default, so each caller must pass it explicitly, even when it is null.
   */
  private data class ActionDialogInputFragmentToAdditionalTopicsFragment(
    val navigationByPathModels: Array<NavigationByPathModel>?,
    val serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
    val comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
  ) : NavDirections {
    override val actionId: Int = R.id.action_dialogInputFragment_to_additionalTopicsFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The array is stored without copying its elements. It goes through putParcelableArray, so
      // its element type has to be Parcelable.
      result.putParcelableArray("navigationByPathModels", this.navigationByPathModels)
      if (Parcelable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
        // The cast is non-null because the field is non-nullable and defaults to UNDEFINED.
        result.putParcelable("serviceDialogGroup", this.serviceDialogGroup as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
        result.putSerializable("serviceDialogGroup", this.serviceDialogGroup as Serializable)
      }
      if (Parcelable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
        // The same key, comingFrom, is used by the filing plausibility action, but there it holds
        // a different type.
        result.putParcelable("comingFrom", this.comingFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
        result.putSerializable("comingFrom", this.comingFrom as Serializable)
      }
      return result
    }
  }

  /**
   * Unlike the other actions, comingFrom has no default and cannot be null.
   */
  private data class ActionDialogInputFragmentToFilingPlausiFragment(
    val comingFrom: FilingPlausiFragmentComingFrom
  ) : NavDirections {
    override val actionId: Int = R.id.action_dialogInputFragment_to_filingPlausiFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
        result.putParcelable("comingFrom", this.comingFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
        result.putSerializable("comingFrom", this.comingFrom as Serializable)
      } else {
        // The exception is thrown when `arguments` is read, usually during navigation, not when
        // the object is constructed.
        throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionDialogInputFragmentToDialogSubPageFragment(
    val dialogOverviewModel: DialogOverviewModel?,
    val dialogPath: String?,
    val isFromAdditionTopic: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_dialogInputFragment_to_dialogSubPageFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
        // The nullable cast lets a null model be stored. If the type fits neither interface, the
        // exception below fires even when the value is null.
        result.putParcelable("dialogOverviewModel", this.dialogOverviewModel as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
        result.putSerializable("dialogOverviewModel", this.dialogOverviewModel as Serializable?)
      } else {
        throw UnsupportedOperationException(DialogOverviewModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("dialogPath", this.dialogPath)
      // The boolean is always written, so the destination sees false rather than a missing key
      // when the default is used.
      result.putBoolean("isFromAdditionTopic", this.isFromAdditionTopic)
      return result
    }
  }

  companion object {
    /**
     * Every parameter has a default, so calling this with no arguments yields null paths and false
     * flags, with clearAppPrice false.
     */
    fun actionDialogInputFragmentToDialogOverviewFragment(
      lastOpenedDialogPath: String? = null,
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      rootPathToHighlight: String? = null,
      isAnonymousActiveToCreate: Boolean = false,
      clearAppPrice: Boolean = false
    ): NavDirections =
        ActionDialogInputFragmentToDialogOverviewFragment(lastOpenedDialogPath, expandParagraph,
        dialogPathToOpen, isFirstStart, rootPathToHighlight, isAnonymousActiveToCreate,
        clearAppPrice)

    /**
     * serviceDialogGroup and comingFrom default to UNDEFINED and NONE, which keeps callers that
     * only know the path models short.
     */
    fun actionDialogInputFragmentToAdditionalTopicsFragment(
      navigationByPathModels: Array<NavigationByPathModel>?,
      serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
      comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
    ): NavDirections = ActionDialogInputFragmentToAdditionalTopicsFragment(navigationByPathModels,
        serviceDialogGroup, comingFrom)

    fun actionDialogInputFragmentToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
        NavDirections = ActionDialogInputFragmentToFilingPlausiFragment(comingFrom)

    /**
     * This returns the action id with an empty argument Bundle.
     */
    fun actionDialogInputFragmentToCheckAssessmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dialogInputFragment_to_checkAssessmentFragment)

    fun actionDialogInputFragmentToDialogSubPageFragment(
      dialogOverviewModel: DialogOverviewModel?,
      dialogPath: String?,
      isFromAdditionTopic: Boolean = false
    ): NavDirections = ActionDialogInputFragmentToDialogSubPageFragment(dialogOverviewModel,
        dialogPath, isFromAdditionTopic)

    /**
     * The defaults here are true for both flags. This differs from the overview action, where
     * clearAppPrice defaults to false.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(
      clearAppPrice: Boolean = true,
      forceCloseTaxDeclaration: Boolean = true
    ): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    /**
     * The global action leads back to the dialog input destination. The first four parameters are
     * required and non-null, and isAssessmentChecked defaults to false.
     */
    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)
  }
}
