/*
 * Builds the NavDirections objects that the plausibility sub-screen hands to the navigator, all
 * through the companion object. One action, toward the dialog input screen, is built here as a
 * private data class whose actionId and arguments Bundle the navigation library reads. Every other
 * function passes its parameters, in the same order, to the shared FilingNavigationActions and
 * returns that call's result. Default parameter values are declared here, so callers that omit an
 * argument still send these defaults explicitly to the delegate.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.ExpandParagraph
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentComingFrom
import java.io.Serializable
import shared.FilingNavigationActions as AssessmentFilingNavigationActions
import resources.ResourceIds

/**
 * The private constructor means no instance is ever created; all use goes through the companion.
 */
class FilingPlausiSubFragmentDirections private constructor() {
  companion object {
    /**
     * The only action resolved from this file's own action id. The three flags default to false
     * and are stored as given in the Bundle built by the data class below.
     */
    public fun actionFilingPlausiSubFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections = ActionFilingPlausiSubFragmentToDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible,
        useCache)

    /**
     * Passes the seven dialog-input arguments unchanged. The same parameter list and defaults
     * appear in actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment,
     * actionGlobalDialogInputFragment and dialogActionSwitchDialogModeToRegular.
     */
    public fun actionAssessmentReviewDetailsFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.actionAssessmentReviewDetailsFragmentToDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible,
        useCache)

    public fun actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible,
        useCache)

    /**
     * rowIndex, isStatic and asNewRow have no defaults, so every caller must supply all of them.
     */
    public fun actionOpenRegularTableRow(
      dialogPath: String,
      tableName: String,
      rowIndex: Int,
      isStatic: Boolean,
      asNewRow: Boolean,
    ): NavDirections =
        AssessmentFilingNavigationActions.actionOpenRegularTableRow(dialogPath,
        tableName, rowIndex, isStatic, asNewRow)

    public fun actionNavigateToSubPage(dialogPath: String): NavDirections =
        AssessmentFilingNavigationActions.actionNavigateToSubPage(dialogPath)

    /**
     * Both arguments are nullable and are passed through as given, null included.
     */
    public fun dialogActionToDialogSubPageFragment(
      dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
      dialogPath: String?,
    ): NavDirections =
        AssessmentFilingNavigationActions.dialogActionToDialogSubPageFragment(dialogOverviewModel,
        dialogPath)

    public fun dialogActionToCheckAssessmentFragment(): NavDirections =
        AssessmentFilingNavigationActions.dialogActionToCheckAssessmentFragment()

    public fun actionToSettingsFragment(): NavDirections =
        AssessmentFilingNavigationActions.actionToSettingsFragment()

    public fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.actionGlobalDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible,
        useCache)

    public fun actionToDocumentDetailFragment(docId: String): NavDirections =
        AssessmentFilingNavigationActions.actionToDocumentDetailFragment(docId)

    /**
     * All four parameters are optional, so a call with no arguments forwards null, null, false,
     * false. The two functions below share this signature and these defaults.
     */
    public fun dialogActionToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.dialogActionToDialogOverviewFragment(expandParagraph,
        dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    public fun actionIdentificationFragmentToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.actionIdentificationFragmentToDialogOverviewFragment(expandParagraph,
        dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    public fun actionFilingSupportingDocsToDialogOverview(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.actionFilingSupportingDocsToDialogOverview(expandParagraph,
        dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    public fun dialogActionToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
        NavDirections =
        AssessmentFilingNavigationActions.dialogActionToFilingPlausiFragment(comingFrom)

    public fun actionIdentificationToFilingSupportingDocs(): NavDirections =
        AssessmentFilingNavigationActions.actionIdentificationToFilingSupportingDocs()

    public fun dialogActionSwitchDialogModeToQuestion(
      dialogPath: String,
      comingFrom: ComingFrom,
      useCache: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.dialogActionSwitchDialogModeToQuestion(dialogPath,
        comingFrom, useCache)

    public fun dialogActionSwitchDialogModeToGuide(
      dialogPath: String,
      comingFrom: ComingFrom,
      useCache: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.dialogActionSwitchDialogModeToGuide(dialogPath,
        comingFrom, useCache)

    public fun dialogActionSwitchDialogModeToRegular(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        AssessmentFilingNavigationActions.dialogActionSwitchDialogModeToRegular(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible,
        useCache)

    public fun actionTaxDeclarationsOverviewFragmentClearBackStack(): NavDirections =
        AssessmentFilingNavigationActions.actionTaxDeclarationsOverviewFragmentClearBackStack()

    /**
     * Unlike the other flags in this object, comingFromSupportingDocuments defaults to true.
     */
    public fun actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments:
        Boolean = true): NavDirections =
        AssessmentFilingNavigationActions.actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments)

    /**
     * cockpitFilter defaults to DialogCategory and importTargets to null, so a call with only two
     * arguments still sends all four values to the delegate.
     */
    public fun actionOpenCockpit(
      contextPath: String,
      dialogName: String,
      cockpitFilter: SteuerBoxCockpitFilter = SteuerBoxCockpitFilter.DialogCategory,
      importTargets: Array<ImportTarget>? = null,
    ): NavDirections =
        AssessmentFilingNavigationActions.actionOpenCockpit(contextPath,
        dialogName, cockpitFilter, importTargets)

    /**
     * Both flags default to false.
     */
    public fun actionIdentificationFragmentToFilingPreviewFragment(secondPreview: Boolean = false,
        checkedDocuments: Boolean = false): NavDirections =
        AssessmentFilingNavigationActions.actionIdentificationFragmentToFilingPreviewFragment(secondPreview,
        checkedDocuments)
  }

  /**
   * Holds the arguments for the local dialog-input action. Because it is a data class, equals and
   * hashCode cover all seven constructor properties; actionId is declared in the body and takes no
   * part in them.
   */
  private data class ActionFilingPlausiSubFragmentToDialogInputFragment(
    public val dialogPath: String,
    public val parentDialogPath: String,
    public val dialogTitle: String,
    public val comingFrom: ComingFrom,
    public val isAssessmentChecked: Boolean,
    public val isAstCodeLinkVisible: Boolean,
    public val useCache: Boolean,
  ) : NavDirections {
    /**
     * The navigator uses this resource id to find the action in the navigation graph. It has the
     * same value for every instance.
     */
    public override val actionId: Int = ResourceIds.action_filingPlausiSubFragment_to_dialogInputFragment

    /**
     * Computed on each read, so every access returns a new Bundle. The string keys must match the
     * argument names the destination reads, or the values will not be found there.
     */
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("dialogPath", this.dialogPath)
        result.putString("parentDialogPath", this.parentDialogPath)
        result.putString("dialogTitle", this.dialogTitle)
        // The check runs on the declared ComingFrom class, not on the instance, so every call
        // takes the same branch. The value is cast to the matching interface before it is stored.
        if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          // Reached only if ComingFrom implements neither interface. The exception is then thrown
          // when arguments is read, not when the directions object is created.
          throw UnsupportedOperationException(ComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
        result.putBoolean("isAstCodeLinkVisible", this.isAstCodeLinkVisible)
        result.putBoolean("useCache", this.useCache)
        return result
      }
  }
}
