/*
 * Builds the navigation requests available from the filing plausibility screen, each one an action
 * id plus a Bundle of arguments for the destination. Four private data classes implement
 * NavDirections for the actions that start from this fragment, and each builds its Bundle fresh
 * from its fields on every read of arguments. The companion object is the only entry point: it
 * either constructs one of those classes, returns an argument-free ActionOnlyNavDirections, or
 * forwards its parameters unchanged to FilingNavigationActions. The class holds no state, so calls
 * need no particular order.
 */
package de.priraria.steuerphone.feature.filing.plausi

import android.os.Bundle
import android.os.Parcelable
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.ExpandParagraph
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiValidationModel
import de.priraria.steuerphone.feature.filing.plausi.sub.FilingPlausiSubFragmentComingFrom
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import shared.FilingNavigationActions
import resources.ResourceIds
import java.io.Serializable

/**
 * UNCHECKED_CAST is suppressed for the Array<Parcelable> cast in the sub-fragment action's
 * arguments; the private constructor leaves the companion object as the only way in.
 */
@Suppress("UNCHECKED_CAST", "ClassName")
class FilingPlausiFragmentDirections private constructor() {
  /**
   * All four fields have defaults, so a caller can navigate to the overview with no arguments at
   * all, which yields a null paragraph, a null path and two false flags.
   */
  private data class ActionFilingPlausiFragmentToDialogOverviewFragment(
    public val expandParagraph: ExpandParagraph? = null,
    public val dialogPathToOpen: String? = null,
    public val isFirstStart: Boolean = false,
    public val isCurrentlyMigrated: Boolean = false,
  ) : NavDirections {
    /**
     * The id is fixed per class; two instances differ only in their argument values, which take
     * part in the generated equals.
     */
    public override val actionId: Int = ResourceIds.actionFilingPlausiFragmentToDialogOverviewFragment

    /**
     * A new Bundle is built on each read, so later changes to the fields are never missed and no
     * Bundle is shared between callers.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type check runs on the class, not the value, so a null expandParagraph is stored as
        // an explicit null under the Parcelable or Serializable key rather than being omitted.
        if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
          result.putParcelable("expandParagraph", this.expandParagraph)
        } else if (Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
          // If ExpandParagraph were neither Parcelable nor Serializable, no branch matches and the
          // key is left out without an exception, unlike the comingFrom handling in the other
          // actions.
          result.putSerializable("expandParagraph", this.expandParagraph as Serializable?)
        }
        // A null path is stored as a null entry; the receiving side sees the key present with no
        // value.
        result.putString("dialogPathToOpen", this.dialogPathToOpen)
        result.putBoolean("isFirstStart", this.isFirstStart)
        result.putBoolean("isCurrentlyMigrated", this.isCurrentlyMigrated)
        return result
      }
  }

  /**
   * No field has a default here; the companion factory supplies false for the three flags, so only
   * the path, parent path, title and comingFrom are required from callers.
   */
  private data class ActionFilingPlausiFragmentToDialogInputFragment(
    public val dialogPath: String,
    public val parentDialogPath: String,
    public val dialogTitle: String,
    public val comingFrom: ComingFrom,
    public val isAssessmentChecked: Boolean,
    public val isAstCodeLinkVisible: Boolean,
    public val useCache: Boolean,
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionFilingPlausiFragmentToDialogInputFragment

    public override val arguments: Bundle
      get() {
        // The keys written below are plain string literals, so the destination must read exactly
        // these names.
        val result = Bundle()
        result.putString("dialogPath", this.dialogPath)
        result.putString("parentDialogPath", this.parentDialogPath)
        result.putString("dialogTitle", this.dialogTitle)
        // comingFrom is non-null, so the cast cannot fail on null; the branch only decides which
        // Bundle method stores it.
        if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          // Reaching this branch means ComingFrom implements neither interface, and building the
          // arguments fails at navigation time rather than at compile time.
          throw UnsupportedOperationException(ComingFrom::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
        result.putBoolean("isAstCodeLinkVisible", this.isAstCodeLinkVisible)
        result.putBoolean("useCache", this.useCache)
        return result
      }
  }

  /**
   * Because validations is an array, the generated equals and hashCode compare it by reference, so
   * two actions with equal contents but different arrays are not equal.
   */
  private data class ActionFilingPlausiFragmentToFilingPlausiSubFragment(
    public val validations: Array<FilingPlausiValidationModel>,
    public val comingFrom: FilingPlausiSubFragmentComingFrom,
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionFilingPlausiFragmentToFilingPlausiSubFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The cast assumes every FilingPlausiValidationModel is Parcelable; an empty array is
        // stored as an empty Parcelable array.
        result.putParcelableArray("validations", this.validations as Array<Parcelable>)
        // Same selection as the dialog input action, applied to the sub-fragment's own comingFrom
        // type, with the same exception when neither interface fits.
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
          result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
          result.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
          throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Both flags default to false, so calling with no arguments puts two explicit false values into
   * the Bundle.
   */
  private data class ActionFilingPlausiFragmentToFilingPreviewFragment(
    public val secondPreview: Boolean = false,
    public val checkedDocuments: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionFilingPlausiFragmentToFilingPreviewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("secondPreview", this.secondPreview)
        result.putBoolean("checkedDocuments", this.checkedDocuments)
        return result
      }
  }

  /**
   * Factories here are the public API; callers never see the private classes, only the
   * NavDirections interface.
   */
  public companion object {
    /**
     * The defaults repeat those of the data class, so omitting any argument gives the same result
     * as omitting it in the constructor.
     */
    public fun actionFilingPlausiFragmentToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections = ActionFilingPlausiFragmentToDialogOverviewFragment(expandParagraph = expandParagraph,
        dialogPathToOpen = dialogPathToOpen, isFirstStart = isFirstStart,
        isCurrentlyMigrated = isCurrentlyMigrated)

    /**
     * dialogPath, parentDialogPath and dialogTitle are non-null Strings and are written as given,
     * including empty strings.
     */
    public fun actionFilingPlausiFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections = ActionFilingPlausiFragmentToDialogInputFragment(dialogPath = dialogPath,
        parentDialogPath = parentDialogPath, dialogTitle = dialogTitle, comingFrom = comingFrom,
        isAssessmentChecked = isAssessmentChecked, isAstCodeLinkVisible = isAstCodeLinkVisible,
        useCache = useCache)

    /**
     * ActionOnlyNavDirections carries only the action id, so the destination receives an empty
     * argument Bundle.
     */
    public fun actionFilingPlausiFragmentToIdentificationOptionsFragment(): NavDirections =
        ActionOnlyNavDirections(ResourceIds.actionFilingPlausiFragmentToIdentificationOptionsFragment)

    /**
     * From here on, most factories only forward to FilingNavigationActions, which builds the
     * directions; this class adds no arguments and changes no values.
     */
    public fun actionToDocumentDetailFragment(docId: String): NavDirections =
        FilingNavigationActions.actionToDocumentDetailFragment(docId)

    /**
     * The caller's array is held directly, not copied, so changing its elements before navigation
     * changes what gets put into the Bundle.
     */
    public fun actionFilingPlausiFragmentToFilingPlausiSubFragment(validations:
        Array<FilingPlausiValidationModel>, comingFrom: FilingPlausiSubFragmentComingFrom): NavDirections =
        ActionFilingPlausiFragmentToFilingPlausiSubFragment(validations = validations, comingFrom = comingFrom)

    public fun actionToSettingsFragment(): NavDirections =
        FilingNavigationActions.actionToSettingsFragment()

    /**
     * Same defaults as the private preview class; both flags false gives a first preview with
     * documents unchecked.
     */
    public fun actionFilingPlausiFragmentToFilingPreviewFragment(secondPreview: Boolean = false,
        checkedDocuments: Boolean = false): NavDirections =
        ActionFilingPlausiFragmentToFilingPreviewFragment(secondPreview = secondPreview,
        checkedDocuments = checkedDocuments)

    /**
     * cockpitFilter defaults to DialogCategory and importTargets to null before being forwarded.
     */
    public fun actionOpenCockpit(
      contextPath: String,
      dialogName: String,
      cockpitFilter: SteuerBoxCockpitFilter = SteuerBoxCockpitFilter.DialogCategory,
      importTargets: Array<ImportTarget>? = null,
    ): NavDirections = FilingNavigationActions.actionOpenCockpit(
        contextPath = contextPath, dialogName = dialogName, cockpitFilter = cockpitFilter,
        importTargets = importTargets)

    /**
     * rowIndex and the two flags have no defaults here, so callers must state whether the row is
     * static and whether it is new.
     */
    public fun actionOpenRegularTableRow(
      dialogPath: String,
      tableName: String,
      rowIndex: Int,
      isStatic: Boolean,
      asNewRow: Boolean,
    ): NavDirections = FilingNavigationActions.actionOpenRegularTableRow(dialogPath = dialogPath,
        tableName = tableName, rowIndex = rowIndex, isStatic = isStatic, asNewRow = asNewRow)

    /**
     * Same parameters and defaults as the overview action above, but the request is built by
     * FilingNavigationActions under a different action.
     */
    public fun actionFilingSupportingDocsToDialogOverview(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionFilingSupportingDocsToDialogOverview(expandParagraph =
        expandParagraph, dialogPathToOpen = dialogPathToOpen, isFirstStart = isFirstStart,
        isCurrentlyMigrated = isCurrentlyMigrated)

    /**
     * Unlike most flags in this class, comingFromSupportingDocuments defaults to true.
     */
    public fun actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments: Boolean = true): NavDirections =
        FilingNavigationActions.actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments = comingFromSupportingDocuments)

    /**
     * Arguments are passed positionally, so their order must match the order in
     * FilingNavigationActions.
     */
    public fun dialogActionSwitchDialogModeToGuide(
      dialogPath: String,
      comingFrom: ComingFrom,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.dialogActionSwitchDialogModeToGuide(dialogPath, comingFrom, useCache)

    /**
     * Positional forwarding again; swapping secondPreview and checkedDocuments here would not be
     * caught by the compiler since both are Boolean.
     */
    public fun actionIdentificationFragmentToFilingPreviewFragment(secondPreview: Boolean = false,
        checkedDocuments: Boolean = false): NavDirections =
        FilingNavigationActions.actionIdentificationFragmentToFilingPreviewFragment(secondPreview,
        checkedDocuments)

    public fun actionIdentificationToFilingSupportingDocs(): NavDirections =
        FilingNavigationActions.actionIdentificationToFilingSupportingDocs()

    public fun actionNavigateToSubPage(dialogPath: String): NavDirections =
        FilingNavigationActions.actionNavigateToSubPage(dialogPath)

    /**
     * Same parameter set as the local dialog input action, forwarded by name so argument order
     * cannot be mixed up.
     */
    public fun actionGlobalDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections = FilingNavigationActions.actionGlobalDialogInputFragment(dialogPath =
        dialogPath, parentDialogPath = parentDialogPath, dialogTitle = dialogTitle,
        comingFrom = comingFrom, isAssessmentChecked = isAssessmentChecked,
        isAstCodeLinkVisible = isAstCodeLinkVisible, useCache = useCache)

    /**
     * comingFrom has no default; the caller must say where the plausibility screen is opened from.
     */
    public fun dialogActionToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
        NavDirections = FilingNavigationActions.dialogActionToFilingPlausiFragment(comingFrom)

    public fun actionTaxDeclarationsOverviewFragmentClearBackStack(): NavDirections =
        FilingNavigationActions.actionTaxDeclarationsOverviewFragmentClearBackStack()

    /**
     * Mirrors the guide switch above with the same positional order of path, comingFrom and cache
     * flag.
     */
    public fun dialogActionSwitchDialogModeToQuestion(
      dialogPath: String,
      comingFrom: ComingFrom,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.dialogActionSwitchDialogModeToQuestion(dialogPath, comingFrom,
        useCache)

    /**
     * The four overview arguments are forwarded positionally, so their order has to stay in step
     * with the callee.
     */
    public fun dialogActionToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.dialogActionToDialogOverviewFragment(expandParagraph,
        dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    /**
     * Both arguments are nullable and are passed through unchanged, including nulls.
     */
    public fun dialogActionToDialogSubPageFragment(
      dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
      dialogPath: String?,
    ): NavDirections =
        FilingNavigationActions.dialogActionToDialogSubPageFragment(dialogOverviewModel, dialogPath)

    /**
     * Seven arguments are forwarded positionally; the four Boolean and String runs are easy to
     * misorder when editing.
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
        FilingNavigationActions.actionAssessmentReviewDetailsFragmentToDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible,
        useCache)

    /**
     * Same shape and positional forwarding as the assessment details variant, differing only in
     * the action chosen.
     */
    public fun actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(
      dialogPath: String,
      parentDialogPath: String,
      dialogTitle: String,
      comingFrom: ComingFrom,
      isAssessmentChecked: Boolean = false,
      isAstCodeLinkVisible: Boolean = false,
      useCache: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(dialogPath,
        parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible,
        useCache)

    /**
     * Same overview arguments and defaults as the other overview factories, forwarded
     * positionally.
     */
    public fun actionIdentificationFragmentToDialogOverviewFragment(
      expandParagraph: ExpandParagraph? = null,
      dialogPathToOpen: String? = null,
      isFirstStart: Boolean = false,
      isCurrentlyMigrated: Boolean = false,
    ): NavDirections =
        FilingNavigationActions.actionIdentificationFragmentToDialogOverviewFragment(expandParagraph,
        dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    /**
     * Parameter list matches the dialog input actions, forwarded positionally to the regular-mode
     * switch.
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
        FilingNavigationActions.dialogActionSwitchDialogModeToRegular(dialogPath, parentDialogPath,
        dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible, useCache)

    /**
     * Takes no arguments and forwards directly.
     */
    public fun dialogActionToCheckAssessmentFragment(): NavDirections =
        FilingNavigationActions.dialogActionToCheckAssessmentFragment()
  }
}
