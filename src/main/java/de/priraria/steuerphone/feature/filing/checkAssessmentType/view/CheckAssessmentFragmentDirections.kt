/*
 * Builds the NavDirections used to leave the check-assessment screen, each pairing a destination
 * action id with a Bundle of arguments. Four private data classes take their id from ResourceIds
 * and write their fields into a fresh Bundle under fixed string keys whenever `arguments` is read.
 * The companion's factory functions build one of those four classes or hand the same arguments to
 * FilingNavigationActions. Callers only ever see the NavDirections interface. No state is shared
 * between calls, so each factory call yields an independent value.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.view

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
import shared.FilingNavigationActions
import resources.ResourceIds

/**
 * The private constructor prevents instances, so the class acts only as a namespace for its
 * companion factories and private direction types.
 */
public class CheckAssessmentFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal flags compare equal and hash alike, so identical
   * navigation requests are interchangeable. Both flags default to false here and in the matching
   * factory.
   */
  private data class ActionCheckAssessmentFragmentToFilingPreviewFragment(
    val secondPreview: Boolean = false,
    val checkedDocuments: Boolean = false,
  ) : NavDirections {
    /**
     * The destination this direction leads to is chosen by this id; the arguments below must match
     * what that destination declares.
     */
    override val actionId: Int = ResourceIds.actionToFilingPreviewFragment

    /**
     * A new Bundle is built on every read, so changes a receiver makes to one Bundle do not affect
     * later reads. For example, secondPreview = true and checkedDocuments = false yield the keys
     * "secondPreview" → true and "checkedDocuments" → false.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("secondPreview", this.secondPreview)
        result.putBoolean("checkedDocuments", this.checkedDocuments)
        return result
      }
  }

  private data class ActionCheckAssessmentFragmentToDialogOverviewFragment(
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val isCurrentlyMigrated: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = ResourceIds.actionToDialogOverviewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test checks the declared class ExpandParagraph, not the runtime value, so the same
        // branch runs on every call. If that class were neither Parcelable nor Serializable, this
        // getter would simply skip the key rather than throw.
        if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
          // The cast to a nullable Parcelable lets a null expandParagraph through, so the key is
          // still written but holds null.
          result.putParcelable("expandParagraph", this.expandParagraph as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
          result.putSerializable("expandParagraph", this.expandParagraph as Serializable?)
        }
        // A null dialogPathToOpen is stored as a null String under its key rather than being left
        // out.
        result.putString("dialogPathToOpen", this.dialogPathToOpen)
        result.putBoolean("isFirstStart", this.isFirstStart)
        result.putBoolean("isCurrentlyMigrated", this.isCurrentlyMigrated)
        return result
      }
  }

  /**
   * Every field is required and non-null here. The false defaults for the three flags come from
   * the companion factory instead.
   */
  private data class ActionCheckAssessmentFragmentToDialogInputFragment(
    val dialogPath: String,
    val parentDialogPath: String,
    val dialogTitle: String,
    val comingFrom: ComingFrom,
    val isAssessmentChecked: Boolean,
    val isAstCodeLinkVisible: Boolean,
    val useCache: Boolean,
  ) : NavDirections {
    override val actionId: Int = ResourceIds.actionToDialogInputFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("dialogPath", this.dialogPath)
        result.putString("parentDialogPath", this.parentDialogPath)
        result.putString("dialogTitle", this.dialogTitle)
        // Parcelable is checked before Serializable, so a type that implements both is written as
        // a Parcelable. A Java or Kotlin enum is Serializable and takes the second branch.
        if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          // Since ComingFrom is a fixed declared type, this exception is raised on every read of
          // `arguments` or on none, never for only some values.
          throw UnsupportedOperationException(ComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
        result.putBoolean("isAstCodeLinkVisible", this.isAstCodeLinkVisible)
        result.putBoolean("useCache", this.useCache)
        return result
      }
  }

  /**
   * Only the one comingFrom argument is carried. It is stored under the same "comingFrom" key that
   * the dialog-input direction uses, but with a different type.
   */
  private data class ActionCheckAssessmentFragmentToFilingPlausiFragment(
    val comingFrom: FilingPlausiFragmentComingFrom,
  ) : NavDirections {
    override val actionId: Int = ResourceIds.actionToFilingPlausiFragment

    override val arguments: Bundle
      get() {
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

  /**
   * Most factories forward their arguments unchanged to FilingNavigationActions, whose action ids
   * and Bundles are not defined here. Only the four CheckAssessmentFragment-prefixed factories
   * construct the private classes above.
   */
  public companion object {
    public fun actionNavigateToSubPage(dialogPath: String): NavDirections =
        FilingNavigationActions.actionNavigateToSubPage(dialogPath)

    /**
     * The three booleans default to false when omitted, and all seven values are forwarded in
     * declaration order.
     */
    public fun dialogActionSwitchDialogModeToRegular(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.dialogActionSwitchDialogModeToRegular(
        dialogPath,
        parentDialogPath,
        dialogTitle,
        comingFrom,
        isAssessmentChecked,
        isAstCodeLinkVisible,
        useCache)

    /**
     * Omitting the filter selects SteuerBoxCockpitFilter.DialogCategory. importTargets stays null
     * unless an array is given, and that null is passed through as is.
     */
    public fun actionOpenCockpit(
      contextPath: String,
      dialogName: String,
      cockpitFilter: SteuerBoxCockpitFilter = SteuerBoxCockpitFilter.DialogCategory,
      importTargets: Array<ImportTarget>? = null,
    ): NavDirections = FilingNavigationActions.actionOpenCockpit(
        contextPath,
        dialogName,
        cockpitFilter,
        importTargets)

    public fun actionToDocumentDetailFragment(docId: String): NavDirections =
        FilingNavigationActions.actionToDocumentDetailFragment(docId)

    public fun actionIdentificationFragmentToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionIdentificationFragmentToDialogOverviewFragment(
        expandParagraph,
        dialogPathToOpen,
        isFirstStart,
        isCurrentlyMigrated)

    public fun dialogActionToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
        NavDirections =
        FilingNavigationActions.dialogActionToFilingPlausiFragment(comingFrom)

    public fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections = FilingNavigationActions.actionGlobalDialogInputFragment(
        dialogPath,
        parentDialogPath,
        dialogTitle,
        comingFrom,
        isAssessmentChecked,
        isAstCodeLinkVisible,
        useCache)

    /**
     * Produces the local plausi direction, so the resulting action id is
     * ResourceIds.actionToFilingPlausiFragment.
     */
    public fun actionCheckAssessmentFragmentToFilingPlausiFragment(comingFrom:
        FilingPlausiFragmentComingFrom): NavDirections =
        ActionCheckAssessmentFragmentToFilingPlausiFragment(comingFrom)

    public fun actionTaxDeclarationsOverviewFragmentClearBackStack(): NavDirections =
        FilingNavigationActions.actionTaxDeclarationsOverviewFragmentClearBackStack()

    public fun actionAssessmentReviewDetailsFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionAssessmentReviewDetailsFragmentToDialogInputFragment(
        dialogPath,
        parentDialogPath,
        dialogTitle,
        comingFrom,
        isAssessmentChecked,
        isAstCodeLinkVisible,
        useCache)

    public fun actionIdentificationToFilingSupportingDocs(): NavDirections =
        FilingNavigationActions.actionIdentificationToFilingSupportingDocs()

    /**
     * Unlike the other boolean parameters in this companion, this one defaults to true.
     */
    public fun actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments: Boolean = true): NavDirections =
        FilingNavigationActions.actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments)

    /**
     * Only dialogPath, comingFrom and useCache are passed, with useCache false by default.
     */
    public fun dialogActionSwitchDialogModeToGuide(
      dialogPath: String,
      comingFrom: ComingFrom,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.dialogActionSwitchDialogModeToGuide(dialogPath, comingFrom, useCache)

    public fun dialogActionSwitchDialogModeToQuestion(
      dialogPath: String,
      comingFrom: ComingFrom,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.dialogActionSwitchDialogModeToQuestion(dialogPath, comingFrom,
        useCache)

    public fun actionFilingSupportingDocsToDialogOverview(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionFilingSupportingDocsToDialogOverview(
        expandParagraph,
        dialogPathToOpen,
        isFirstStart,
        isCurrentlyMigrated)

    public fun actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(
        dialogPath,
        parentDialogPath,
        dialogTitle,
        comingFrom,
        isAssessmentChecked,
        isAstCodeLinkVisible,
        useCache)

    /**
     * Both arguments may be null, and both are forwarded without any check.
     */
    public fun dialogActionToDialogSubPageFragment(dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
        dialogPath: String?): NavDirections =
        FilingNavigationActions.dialogActionToDialogSubPageFragment(dialogOverviewModel, dialogPath)

    public fun dialogActionToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.dialogActionToDialogOverviewFragment(
        expandParagraph,
        dialogPathToOpen,
        isFirstStart,
        isCurrentlyMigrated)

    public fun dialogActionToCheckAssessmentFragment(): NavDirections =
        FilingNavigationActions.dialogActionToCheckAssessmentFragment()

    /**
     * Takes the same parameters as actionGlobalDialogInputFragment but returns the local direction
     * with ResourceIds.actionToDialogInputFragment. For example, calling it with only the four
     * required arguments gives a Bundle whose three flags are false.
     */
    public fun actionCheckAssessmentFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections = ActionCheckAssessmentFragmentToDialogInputFragment(
        dialogPath,
        parentDialogPath,
        dialogTitle,
        comingFrom,
        isAssessmentChecked,
        isAstCodeLinkVisible,
        useCache)

    /**
     * With no arguments, the resulting Bundle holds null for "expandParagraph" and
     * "dialogPathToOpen" and false for both flags, because these defaults repeat those of the data
     * class.
     */
    public fun actionCheckAssessmentFragmentToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections = ActionCheckAssessmentFragmentToDialogOverviewFragment(
        expandParagraph,
        dialogPathToOpen,
        isFirstStart,
        isCurrentlyMigrated)

    public fun actionToSettingsFragment(): NavDirections =
        FilingNavigationActions.actionToSettingsFragment()

    /**
     * Builds the local preview direction. With the defaults, both "secondPreview" and
     * "checkedDocuments" are written as false.
     */
    public fun actionCheckAssessmentFragmentToFilingPreviewFragment(
      secondPreview: Boolean = false,
      checkedDocuments: Boolean = false,
    ): NavDirections = ActionCheckAssessmentFragmentToFilingPreviewFragment(
        secondPreview,
        checkedDocuments)

    public fun actionIdentificationFragmentToFilingPreviewFragment(
      secondPreview: Boolean = false,
      checkedDocuments: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionIdentificationFragmentToFilingPreviewFragment(secondPreview,
        checkedDocuments)

    /**
     * None of the five parameters has a default, so callers must supply the row index and both
     * flags explicitly.
     */
    public fun actionOpenRegularTableRow(
      dialogPath: String,
      tableName: String,
      rowIndex: Int,
      isStatic: Boolean,
      asNewRow: Boolean,
    ): NavDirections = FilingNavigationActions.actionOpenRegularTableRow(
        dialogPath,
        tableName,
        rowIndex,
        isStatic,
        asNewRow)
  }
}
