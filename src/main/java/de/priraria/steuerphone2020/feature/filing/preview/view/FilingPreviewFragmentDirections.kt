/*
 * Builds the navigation actions that leave the filing preview screen. Each companion factory wraps
 * its arguments in a private data class implementing NavDirections. Its actionId picks the graph
 * action, and its arguments getter packs the fields into a Bundle under fixed string keys that the
 * destination must read back under the same names. Two factories hand off to NavGraphDirections
 * for graph-wide actions instead of defining their own class. Because the wrappers are data
 * classes, two directions built with equal arguments compare equal.
 */
package de.priraria.steuerphone2020.feature.filing.preview.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SendABAModel
import java.io.Serializable

/**
 * The private constructor stops instantiation, so callers reach the actions only through the
 * companion factories.
 */
class FilingPreviewFragmentDirections private constructor() {
  /**
   * Navigates back to the preview itself with two flags, both false unless the caller sets them.
   */
  private data class ActionFilingPreviewFragmentSelf(
    val secondPreview: Boolean = false,
    val checkedDocuments: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_filingPreviewFragment_self

    /**
     * A fresh Bundle is built on every read, so a caller changing the returned Bundle does not
     * affect later reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("secondPreview", this.secondPreview)
      result.putBoolean("checkedDocuments", this.checkedDocuments)
      return result
    }
  }

  private data class ActionFilingPreviewFragmentToFilingPlausiFragment(
    val comingFrom: FilingPlausiFragmentComingFrom
  ) : NavDirections {
    override val actionId: Int = R.id.action_filingPreviewFragment_toFilingPlausiFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // The check runs against the declared class, not the instance, so the branch is fixed per
      // type. Parcelable wins when a type implements both interfaces.
      if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
        result.putParcelable("comingFrom", this.comingFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
        result.putSerializable("comingFrom", this.comingFrom as Serializable)
      } else {
        // This throws only when arguments is read, not when the factory builds the object, so a
        // wrong argument type shows up at navigation time.
        throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * Every field has a default, so the factory can be called with no arguments and yields null
   * paths and false flags.
   */
  private data class ActionFilingPreviewFragmentToDialogOverviewFragment(
    val lastOpenedDialogPath: String? = null,
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val rootPathToHighlight: String? = null,
    val isAnonymousActiveToCreate: Boolean = false,
    val clearAppPrice: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_filingPreviewFragment_toDialogOverviewFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // putString accepts null, so a missing path is stored under the key as a null value rather
      // than left out.
      result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
      if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
        // The nullable cast lets a null expandParagraph be stored as a null entry.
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
   * sendABAModel and currentFirstName have no defaults, so every caller of the matching factory
   * must pass them.
   */
  private data class ActionFilingPreviewFragmentToFilingSuccessFragment(
    val isSpecialAssessment: Boolean = false,
    val isVoluntarySupportDosPartnerRequired: Boolean = false,
    val isVoluntarySupportDocsResidentRequired: Boolean = false,
    val sendABAModel: SendABAModel,
    val currentFirstName: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_filingPreviewFragment_toFilingSuccessFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isSpecialAssessment", this.isSpecialAssessment)
      result.putBoolean("isVoluntarySupportDosPartnerRequired",
          this.isVoluntarySupportDosPartnerRequired)
      result.putBoolean("isVoluntarySupportDocsResidentRequired",
          this.isVoluntarySupportDocsResidentRequired)
      // This uses the same Parcelable-then-Serializable choice as the plausi action, and it also
      // throws when neither interface matches.
      if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java)) {
        result.putParcelable("sendABAModel", this.sendABAModel as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
        result.putSerializable("sendABAModel", this.sendABAModel as Serializable)
      } else {
        throw UnsupportedOperationException(SendABAModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // currentFirstName is non-null here, so the stored string is never null.
      result.putString("currentFirstName", this.currentFirstName)
      return result
    }
  }

  /**
   * Carries a single required text string to the supporting documents destination.
   */
  private data class ActionSupportingDocumentsFragment(
    val text: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_supportingDocumentsFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("text", this.text)
      return result
    }
  }

  companion object {
    /**
     * Calling this with no arguments gives an action whose Bundle holds secondPreview=false and
     * checkedDocuments=false.
     */
    fun actionFilingPreviewFragmentSelf(
      secondPreview: Boolean = false,
      checkedDocuments: Boolean = false
    ): NavDirections = ActionFilingPreviewFragmentSelf(secondPreview, checkedDocuments)

    fun actionFilingPreviewFragmentToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
        NavDirections = ActionFilingPreviewFragmentToFilingPlausiFragment(comingFrom)

    fun actionFilingPreviewFragmentToDialogOverviewFragment(
      lastOpenedDialogPath: String? = null,
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      rootPathToHighlight: String? = null,
      isAnonymousActiveToCreate: Boolean = false,
      clearAppPrice: Boolean = false
    ): NavDirections = ActionFilingPreviewFragmentToDialogOverviewFragment(lastOpenedDialogPath,
        expandParagraph, dialogPathToOpen, isFirstStart, rootPathToHighlight,
        isAnonymousActiveToCreate, clearAppPrice)

    fun actionFilingPreviewFragmentToFilingSuccessFragment(
      isSpecialAssessment: Boolean = false,
      isVoluntarySupportDosPartnerRequired: Boolean = false,
      isVoluntarySupportDocsResidentRequired: Boolean = false,
      sendABAModel: SendABAModel,
      currentFirstName: String
    ): NavDirections = ActionFilingPreviewFragmentToFilingSuccessFragment(isSpecialAssessment,
        isVoluntarySupportDosPartnerRequired, isVoluntarySupportDocsResidentRequired, sendABAModel,
        currentFirstName)

    fun actionSupportingDocumentsFragment(text: String): NavDirections =
        ActionSupportingDocumentsFragment(text)

    /**
     * Here both flags default to true, unlike the false defaults elsewhere. Arguments pass
     * straight through to the graph-wide action.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    /**
     * This delegates to the graph-wide dialog input action. isAssessmentChecked defaults to false
     * and the other four values are required.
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
