/*
 * Builds the navigation directions that leave the filing plausibility screen, one factory per
 * destination, all exposed through the companion object. Each factory returns a NavDirections
 * whose actionId names the navigation action and whose arguments Bundle carries the typed values
 * under string keys that the destination reads back. The three local actions are private data
 * classes, the identification action uses ActionOnlyNavDirections, and the two global actions are
 * passed on to NavGraphDirections.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubFragmentComingFrom
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class FilingPlausiFragmentDirections private constructor() {
  companion object {
    /**
     * The concrete class stays private, so callers get only the NavDirections interface and cannot
     * reach its fields.
     */
    public fun actionFilingPlausiFragmentToFilingPlausiSubFragment(
      validations: Array<FilingPlausiValidationModel>,
      comingFrom: FilingPlausiSubFragmentComingFrom,
    ): NavDirections = ActionFilingPlausiFragmentToFilingPlausiSubFragment(validations,
        comingFrom)

    /**
     * This action takes no arguments, so ActionOnlyNavDirections with its empty arguments Bundle
     * is enough.
     */
    public fun actionFilingPlausiFragmentToIdentificationOptionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_filingPlausiFragment_to_identificationOptionsFragment)

    public
        fun actionFilingPlausiFragmentToFilingPreviewFragment(secondPreview: Boolean = false,
        checkedDocuments: Boolean = false): NavDirections =
        ActionFilingPlausiFragmentToFilingPreviewFragment(secondPreview, checkedDocuments)

    public
        /**
         * Every parameter has a default, so a call with no arguments opens the overview with nulls
         * and false flags.
         */
        fun actionFilingPlausiFragmentToDialogOverviewFragment(lastOpenedDialogPath: String? = null,
        expandParagraph: ExpandParagraph? = null, dialogPathToOpen: String? = null,
        isFirstStart: Boolean = false, rootPathToHighlight: String? = null,
        isAnonymousActiveToCreate: Boolean = false, clearAppPrice: Boolean = false): NavDirections
        = ActionFilingPlausiFragmentToDialogOverviewFragment(lastOpenedDialogPath, expandParagraph,
        dialogPathToOpen, isFirstStart, rootPathToHighlight, isAnonymousActiveToCreate,
        clearAppPrice)

    public
        /**
         * Both flags default to true here, unlike clearAppPrice in the dialog overview action,
         * which defaults to false.
         */
        fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice: Boolean = true,
        forceCloseTaxDeclaration: Boolean = true): NavDirections =
        NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
        forceCloseTaxDeclaration)

    public
        /**
         * Only isAssessmentChecked has a default; the three paths and comingFrom must always be
         * given.
         */
        fun actionGlobalDialogInputFragment(dialogPath: String, parentDialogPath: String,
        dialogTitle: String, comingFrom: ComingFrom, isAssessmentChecked: Boolean = false):
        NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)
  }

  private data class ActionFilingPlausiFragmentToFilingPlausiSubFragment(
    public val validations: Array<FilingPlausiValidationModel>,
    public val comingFrom: FilingPlausiSubFragmentComingFrom,
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_filingPlausiFragment_to_filingPlausiSubFragment

    public override val arguments: Bundle
      /**
       * Suppress silences the compiler's warning on the casts below; whether a cast holds is only
       * known when the code runs.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The array cast relies on JVM array covariance, so it holds at runtime only if
        // FilingPlausiValidationModel implements Parcelable; otherwise it throws
        // ClassCastException.
        result.putParcelableArray("validations", this.validations as Array<Parcelable>)
        // The type check runs each time arguments is read and picks putParcelable or
        // putSerializable; a Kotlin enum implements Serializable through java.lang.Enum, so it
        // takes the second branch.
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          // The message names enums because an enum reaches the Serializable branch and never gets
          // here.
          throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionFilingPlausiFragmentToFilingPreviewFragment(
    public val secondPreview: Boolean = false,
    public val checkedDocuments: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_filingPlausiFragment_to_filingPreviewFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Each key must match the argument name the preview destination reads, or that destination
        // falls back to its own default.
        result.putBoolean("secondPreview", this.secondPreview)
        result.putBoolean("checkedDocuments", this.checkedDocuments)
        return result
      }
  }

  private data class ActionFilingPlausiFragmentToDialogOverviewFragment(
    public val lastOpenedDialogPath: String? = null,
    public val expandParagraph: ExpandParagraph? = null,
    public val dialogPathToOpen: String? = null,
    public val isFirstStart: Boolean = false,
    public val rootPathToHighlight: String? = null,
    public val isAnonymousActiveToCreate: Boolean = false,
    public val clearAppPrice: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_filingPlausiFragment_toDialogOverviewFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
        // Unlike the sub-screen action, this check has no else branch, so a type that is neither
        // Parcelable nor Serializable just leaves the key unwritten instead of throwing.
        if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
          // The nullable cast lets a null expandParagraph be stored as a null value under its key.
          result.putParcelable("expandParagraph", this.expandParagraph as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
          result.putSerializable("expandParagraph", this.expandParagraph as Serializable?)
        }
        result.putString("dialogPathToOpen", this.dialogPathToOpen)
        result.putBoolean("isFirstStart", this.isFirstStart)
        result.putString("rootPathToHighlight", this.rootPathToHighlight)
        result.putBoolean("isAnonymousActiveToCreate", this.isAnonymousActiveToCreate)
        // clearAppPrice is written last, but Bundle keys are unordered, so the order of these puts
        // has no effect.
        result.putBoolean("clearAppPrice", this.clearAppPrice)
        return result
      }
  }
}
