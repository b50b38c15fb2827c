/*
 * Builds the NavDirections objects that the dialog overview screen hands to the navigation
 * controller to leave or reload itself. Each private data class pairs a fixed action id with an
 * arguments getter that copies its constructor values into a new Bundle under string keys. Callers
 * reach these classes only through the companion object's factory functions, which return the
 * plain NavDirections interface. Non-primitive arguments are stored as Parcelable or Serializable,
 * chosen by a runtime type check. Two factories pass straight through to NavGraphDirections for
 * graph-wide actions.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import java.io.Serializable

/**
 * The private constructor means no instance of the outer class is ever made; everything is reached
 * through the companion object.
 */
class DialogOverviewFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal fields compare equal and share a hash code. Only
   * isAssessmentChecked has a default; the other four values must always be supplied.
   */
  private data class ActionDialogOverviewFragmentToDialogInputFragment(
    val dialogPath: String,
    val parentDialogPath: String,
    val dialogTitle: String,
    val comingFrom: ComingFrom,
    val isAssessmentChecked: Boolean = false
  ) : NavDirections {
    /**
     * A getter, so the resource id is read on each access rather than stored in a field.
     */
    override val actionId: Int get() = R.id.action_dialogOverviewFragment_to_dialogInputFragment

    /**
     * Each read builds a fresh Bundle, so changes made to a returned Bundle never reach this
     * object or later reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("dialogPath", this.dialogPath)
      result.putString("parentDialogPath", this.parentDialogPath)
      result.putString("dialogTitle", this.dialogTitle)
      // The check looks at the declared class, not at the runtime value, so the same branch is
      // taken on every call. Parcelable is tested first and wins if a type implements both. A
      // Kotlin enum that implements only Serializable (through java.lang.Enum) goes to
      // putSerializable.
      if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
        result.putParcelable("comingFrom", this.comingFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
        result.putSerializable("comingFrom", this.comingFrom as Serializable)
      } else {
        // The throw happens only when arguments is read, not when the factory builds the object,
        // so an unsupported type fails at navigation time.
        throw UnsupportedOperationException(ComingFrom::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
      return result
    }
  }

  private data class ActionDialogOverviewFragmentToAdditionalTopicsFragment(
    val navigationByPathModels: Array<NavigationByPathModel>?,
    val serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
    val comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_dialogOverviewFragment_to_additionalTopicsFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // A null array is still written under the key, so the key is present with a null value.
      result.putParcelableArray("navigationByPathModels", this.navigationByPathModels)
      // No else branch follows, unlike the other argument blocks. If the type implements neither
      // interface, the serviceDialogGroup key is simply left out and no exception is raised.
      if (Parcelable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
        result.putParcelable("serviceDialogGroup", this.serviceDialogGroup as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
        result.putSerializable("serviceDialogGroup", this.serviceDialogGroup as Serializable)
      }
      // Same pattern as serviceDialogGroup. The default NONE is written when the caller passes
      // nothing, so the key is present whenever the type matches a branch.
      if (Parcelable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
        result.putParcelable("comingFrom", this.comingFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
        result.putSerializable("comingFrom", this.comingFrom as Serializable)
      }
      return result
    }
  }

  /**
   * Has no default, so every caller must name where the plausibility screen is entered from.
   */
  private data class ActionDialogOverviewFragmentToFilingPlausiFragment(
    val comingFrom: FilingPlausiFragmentComingFrom
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_dialogOverviewFragment_to_filingPlausiFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
        result.putParcelable("comingFrom", this.comingFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
        result.putSerializable("comingFrom", this.comingFrom as Serializable)
      } else {
        throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionDialogOverviewFragmentToFilingPreviewFragment(
    val secondPreview: Boolean = false,
    val checkedDocuments: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_dialogOverviewFragment_to_filingPreviewFragment

    /**
     * Both flags are always written, so the destination sees explicit false values rather than
     * missing keys when the defaults are used.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("secondPreview", this.secondPreview)
      result.putBoolean("checkedDocuments", this.checkedDocuments)
      return result
    }
  }

  /**
   * Navigates from the overview back to the overview itself. Every argument is optional, so
   * calling the factory with no arguments yields an action whose Bundle holds nulls and false
   * values.
   */
  private data class ActionDialogOverViewFragmentToSelf(
    val lastOpenedDialogPath: String? = null,
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val rootPathToHighlight: String? = null,
    val isAnonymousActiveToCreate: Boolean = false,
    val clearAppPrice: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_dialogOverViewFragment_to_self

    override val arguments: Bundle get() {
      val result = Bundle()
      // A null path is stored as a null string under the key rather than being omitted.
      result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
      if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
        // The nullable cast lets a null ExpandParagraph through, so null is stored under the key.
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
   * Both the model and the path may be null, and the Bundle carries that null forward.
   */
  private data class ActionDialogOverviewFragmentToDialogSubPageFragment(
    val dialogOverviewModel: DialogOverviewModel?,
    val dialogPath: String?,
    val isFromAdditionTopic: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_dialogOverviewFragment_to_dialogSubPageFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // Because the type test does not look at the value, the else branch would throw even when
      // dialogOverviewModel is null.
      if (Parcelable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
        result.putParcelable("dialogOverviewModel", this.dialogOverviewModel as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
        result.putSerializable("dialogOverviewModel", this.dialogOverviewModel as Serializable?)
      } else {
        throw UnsupportedOperationException(DialogOverviewModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("dialogPath", this.dialogPath)
      result.putBoolean("isFromAdditionTopic", this.isFromAdditionTopic)
      return result
    }
  }

  /**
   * Factory functions with the same parameters and defaults as the private classes. Returning
   * NavDirections keeps the concrete class names out of callers.
   */
  companion object {
    fun actionDialogOverviewFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections = ActionDialogOverviewFragmentToDialogInputFragment(dialogPath, parentDialogPath,
        dialogTitle, comingFrom, isAssessmentChecked)

    fun actionDialogOverviewFragmentToAdditionalTopicsFragment(
      navigationByPathModels: Array<NavigationByPathModel>?,
      serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
      comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
    ): NavDirections =
        ActionDialogOverviewFragmentToAdditionalTopicsFragment(navigationByPathModels,
            serviceDialogGroup, comingFrom)

    /**
     * The check-assessment action takes no arguments, so the library's ActionOnlyNavDirections
     * carries just the id with an empty Bundle.
     */
    fun actionDialogOverviewFragmentToCheckAssessmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dialogOverviewFragment_to_checkAssessmentFragment)

    fun actionDialogOverviewFragmentToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
        NavDirections = ActionDialogOverviewFragmentToFilingPlausiFragment(comingFrom)

    fun actionDialogOverviewFragmentToFilingPreviewFragment(
      secondPreview: Boolean = false,
      checkedDocuments: Boolean = false
    ): NavDirections = ActionDialogOverviewFragmentToFilingPreviewFragment(secondPreview,
        checkedDocuments)

    fun actionDialogOverViewFragmentToSelf(
      lastOpenedDialogPath: String? = null,
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      rootPathToHighlight: String? = null,
      isAnonymousActiveToCreate: Boolean = false,
      clearAppPrice: Boolean = false
    ): NavDirections = ActionDialogOverViewFragmentToSelf(lastOpenedDialogPath, expandParagraph,
        dialogPathToOpen, isFirstStart, rootPathToHighlight, isAnonymousActiveToCreate, clearAppPrice)

    fun actionDialogOverviewFragmentToDialogSubPageFragment(
      dialogOverviewModel: DialogOverviewModel?,
      dialogPath: String?,
      isFromAdditionTopic: Boolean = false
    ): NavDirections =
        ActionDialogOverviewFragmentToDialogSubPageFragment(dialogOverviewModel, dialogPath,
            isFromAdditionTopic)

    /**
     * Both defaults here are true, whereas the self action's clearAppPrice defaults to false. The
     * call delegates to NavGraphDirections, so the action id and argument packing come from there.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(
      clearAppPrice: Boolean = true,
      forceCloseTaxDeclaration: Boolean = true
    ): NavDirections =
        NavGraphDirections.Companion.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
            forceCloseTaxDeclaration)

    /**
     * Same parameters as actionDialogOverviewFragmentToDialogInputFragment, but it uses the
     * graph-wide action from NavGraphDirections instead of this screen's own action id.
     */
    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections =
        NavGraphDirections.Companion.actionGlobalDialogInputFragment(dialogPath, parentDialogPath,
            dialogTitle, comingFrom, isAssessmentChecked)
  }
}
