/*
 * Builds the navigation requests that leave the dialog sub page, each bundling its arguments for
 * one destination. Three private data classes each pair a fixed action id with the values to pass
 * and turn them into a Bundle only when `arguments` is read. The companion factories are the only
 * way in, and they return the plain NavDirections interface. Two further factories pass straight
 * through to NavGraphDirections for graph-wide actions.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import java.io.Serializable

/**
 * The private constructor means callers never create an instance and only use the companion
 * factories.
 */
class DialogSubPageFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with equal argument values compare equal.
   */
  private data class ActionDialogSubPageFragmentToDialogInputFragment(
    val dialogPath: String,
    val parentDialogPath: String,
    val dialogTitle: String,
    val comingFrom: ComingFrom,
    val isAssessmentChecked: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_dialogSubPageFragment_to_dialogInputFragment

    /**
     * A new Bundle is built on every read, and each key string must match the argument name the
     * destination reads back.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("dialogPath", this.dialogPath)
        result.putString("parentDialogPath", this.parentDialogPath)
        result.putString("dialogTitle", this.dialogTitle)
        // The check runs on the declared class, not the instance, and Parcelable wins when a type
        // implements both interfaces. An enum takes the Serializable branch because every Java
        // enum is Serializable.
        if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          // Unlike the other two request classes, this one fails loudly instead of leaving the
          // argument out.
          throw UnsupportedOperationException(ComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
        return result
      }
  }

  /**
   * Every argument has a default, so a bare factory call yields null strings and false flags in
   * the Bundle.
   */
  private data class ActionDialogSubPageFragmentToDialogOverviewFragment(
    val lastOpenedDialogPath: String? = null,
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val rootPathToHighlight: String? = null,
    val isAnonymousActiveToCreate: Boolean = false,
    val clearAppPrice: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_dialogSubPageFragment_to_dialogOverviewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null path is still written as a key with a null value, not left out.
        result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
        // The nullable cast lets a null expandParagraph through. There is no else branch, so a
        // type that is neither Parcelable nor Serializable is dropped without error.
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

  private data class ActionDialogSubPageFragmentToAdditionalTopicsFragment(
    val navigationByPathModels: Array<NavigationByPathModel>?,
    val serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
    val comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
  ) : NavDirections {
    override val actionId: Int = R.id.action_dialogSubPageFragment_to_additionalTopicsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The array is stored as a Parcelable array, which needs NavigationByPathModel to be
        // Parcelable. A null array is stored as null.
        result.putParcelableArray("navigationByPathModels", this.navigationByPathModels as
            Array<Parcelable>?)
        // As with expandParagraph, a type matching neither check is simply not put into the
        // Bundle.
        if (Parcelable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
          result.putParcelable("serviceDialogGroup", this.serviceDialogGroup as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ServiceDialogGroup::class.java)) {
          result.putSerializable("serviceDialogGroup", this.serviceDialogGroup as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
          // This reuses the key "comingFrom" from the dialog input request, but holds an
          // AdditionalTopicsComingFrom value, so the receiver must read the matching type.
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdditionalTopicsComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        }
        return result
      }
  }

  companion object {
    /**
     * Returning the interface keeps the private request class hidden from callers, who can only
     * pass the result on to navigation.
     */
    fun actionDialogSubPageFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections =
        ActionDialogSubPageFragmentToDialogInputFragment(dialogPath, parentDialogPath, dialogTitle,
        comingFrom, isAssessmentChecked)

    /**
     * For example, calling this with only isFirstStart = true gives a Bundle where isFirstStart is
     * true and clearAppPrice and isAnonymousActiveToCreate are false.
     */
    fun actionDialogSubPageFragmentToDialogOverviewFragment(
      lastOpenedDialogPath: String? = null,
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      rootPathToHighlight: String? = null,
      isAnonymousActiveToCreate: Boolean = false,
      clearAppPrice: Boolean = false
    ): NavDirections =
        ActionDialogSubPageFragmentToDialogOverviewFragment(lastOpenedDialogPath, expandParagraph,
        dialogPathToOpen, isFirstStart, rootPathToHighlight, isAnonymousActiveToCreate,
        clearAppPrice)

    /**
     * navigationByPathModels has no default and must be passed explicitly, even when it is null.
     */
    fun actionDialogSubPageFragmentToAdditionalTopicsFragment(
      navigationByPathModels: Array<NavigationByPathModel>?,
      serviceDialogGroup: ServiceDialogGroup = ServiceDialogGroup.UNDEFINED,
      comingFrom: AdditionalTopicsComingFrom = AdditionalTopicsComingFrom.NONE
    ): NavDirections =
        ActionDialogSubPageFragmentToAdditionalTopicsFragment(navigationByPathModels,
        serviceDialogGroup, comingFrom)

    /**
     * Both flags default to true here, and the call is handed unchanged to the graph-wide action.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    /**
     * This takes the same arguments as the local dialog input factory but goes through
     * NavGraphDirections instead of this page's own action id.
     */
    fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionGlobalDialogInputFragment(dialogPath, parentDialogPath,
        dialogTitle, comingFrom, isAssessmentChecked)
  }
}
