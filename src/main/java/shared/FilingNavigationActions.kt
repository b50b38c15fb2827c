/*
 * Builds the NavDirections that the filing screens hand to their NavController. Each public method
 * pairs a fixed action id of the main nav graph with a Bundle that bundleOf makes from name-value
 * pairs. The private helpers toDialogInput and toDialogOverview hold the key sets of the dialog
 * input and dialog overview destinations, so each of those sets is written once for its several
 * entry actions. Nothing is kept between calls, and each call builds a fresh bundle.
 */
package shared

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import java.io.Serializable

/**
 * The global actions of the main nav graph that the filing screens' directions hand on: each
 * carries its arguments under their names, as Safe Args does. The screen types travel as what they
 * are in the bundle (enums Serializable, models Parcelable).
 */
object FilingNavigationActions {

    /**
     * Returns the object itself, so callers can write FilingNavigationActions.actions.x; it adds
     * no state.
     */
    val actions: FilingNavigationActions get() = this

    /**
     * Carries the id and bundle as NavDirections. Bundle does not override equals, so two
     * instances with equal arguments compare equal only when they share the same bundle.
     */
    private data class GlobalAction(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /**
     * bundleOf chooses the put method by each value's runtime type. Boolean and Int go in as such,
     * a String as text and a Parcelable via putParcelable. An enum, being only Serializable, goes
     * in via putSerializable. A null is kept under its key as null. The keys must match the
     * destination's argument names, or the receiving screen finds no value.
     */
    private fun action(actionId: Int, vararg arguments: Pair<String, Any?>): NavDirections =
        GlobalAction(actionId, bundleOf(*arguments))

    /**
     * Holds the eight keys that every action into the dialog input screen carries. All four input
     * actions below go through here, so they differ only in their action id.
     */
    private fun toDialogInput(
        actionId: Int,
        dialogPath: String,
        parentDialogPath: String,
        dialogTitle: String,
        comingFrom: Serializable,
        isAssessmentChecked: Boolean,
        isAstCodeLinkVisible: Boolean,
        useCache: Boolean,
    ) = action(
        actionId, "dialogPath" to dialogPath, "parentDialogPath" to parentDialogPath, "dialogTitle" to dialogTitle,
        "comingFrom" to comingFrom, "isAssessmentChecked" to isAssessmentChecked,
        "isAstCodeLinkVisible" to isAstCodeLinkVisible, "useCache" to useCache,
    )

    /**
     * Holds the four keys of the dialog overview. expandParagraph and dialogPathToOpen may be null
     * and are then stored as null values.
     */
    private fun toDialogOverview(
        actionId: Int,
        expandParagraph: Parcelable?,
        dialogPathToOpen: String?,
        isFirstStart: Boolean,
        isCurrentlyMigrated: Boolean,
    ) = action(
        actionId, "expandParagraph" to expandParagraph, "dialogPathToOpen" to dialogPathToOpen,
        "isFirstStart" to isFirstStart, "isCurrentlyMigrated" to isCurrentlyMigrated,
    )

    /** Leaves the filed declaration for the list of declarations (the back stack cleared). */
    fun actionCloseTaxDeclaration(): NavDirections = actionTaxDeclarationsOverviewFragmentClearBackStack()

    /**
     * Takes no arguments, so the bundle is empty.
     */
    fun actionTaxDeclarationsOverviewFragmentClearBackStack(): NavDirections =
        action(R.id.actionTaxDeclarationsOverviewFragmentClearBackStack)

    fun actionGlobalDialogInputFragment(
        dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: Serializable,
        isAssessmentChecked: Boolean, isAstCodeLinkVisible: Boolean, useCache: Boolean,
    ) = toDialogInput(
        R.id.actionGlobalDialogInputFragment, dialogPath, parentDialogPath, dialogTitle, comingFrom,
        isAssessmentChecked, isAstCodeLinkVisible, useCache,
    )

    fun actionAssessmentReviewDetailsFragmentToDialogInputFragment(
        dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: Serializable,
        isAssessmentChecked: Boolean, isAstCodeLinkVisible: Boolean, useCache: Boolean,
    ) = toDialogInput(
        R.id.actionAssessmentReviewDetailsFragmentToDialogInputFragment, dialogPath, parentDialogPath, dialogTitle,
        comingFrom, isAssessmentChecked, isAstCodeLinkVisible, useCache,
    )

    fun actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(
        dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: Serializable,
        isAssessmentChecked: Boolean, isAstCodeLinkVisible: Boolean, useCache: Boolean,
    ) = toDialogInput(
        R.id.actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment, dialogPath, parentDialogPath,
        dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible, useCache,
    )

    /**
     * Switching to regular mode carries the full input key set. The guide and question switches
     * below carry only dialogPath, comingFrom and useCache.
     */
    fun dialogActionSwitchDialogModeToRegular(
        dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: Serializable,
        isAssessmentChecked: Boolean, isAstCodeLinkVisible: Boolean, useCache: Boolean,
    ) = toDialogInput(
        R.id.dialogActionSwitchDialogModeToRegular, dialogPath, parentDialogPath, dialogTitle, comingFrom,
        isAssessmentChecked, isAstCodeLinkVisible, useCache,
    )

    fun dialogActionSwitchDialogModeToGuide(dialogPath: String, comingFrom: Serializable, useCache: Boolean) =
        action(R.id.dialogActionSwitchDialogModeToGuide, "dialogPath" to dialogPath, "comingFrom" to comingFrom, "useCache" to useCache)

    fun dialogActionSwitchDialogModeToQuestion(dialogPath: String, comingFrom: Serializable, useCache: Boolean) =
        action(R.id.dialogActionSwitchDialogModeToQuestion, "dialogPath" to dialogPath, "comingFrom" to comingFrom, "useCache" to useCache)

    fun dialogActionToDialogOverviewFragment(
        expandParagraph: Parcelable?, dialogPathToOpen: String?, isFirstStart: Boolean, isCurrentlyMigrated: Boolean,
    ) = toDialogOverview(R.id.dialogActionToDialogOverviewFragment, expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    fun actionFilingSupportingDocsToDialogOverview(
        expandParagraph: Parcelable?, dialogPathToOpen: String?, isFirstStart: Boolean, isCurrentlyMigrated: Boolean,
    ) = toDialogOverview(R.id.actionFilingSupportingDocsToDialogOverview, expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    fun actionIdentificationFragmentToDialogOverviewFragment(
        expandParagraph: Parcelable?, dialogPathToOpen: String?, isFirstStart: Boolean, isCurrentlyMigrated: Boolean,
    ) = toDialogOverview(R.id.actionIdentificationFragmentToDialogOverviewFragment, expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

    /**
     * Both values may be null. SubPageFragmentNavigator sends the result of this call into its
     * channel.
     */
    fun dialogActionToDialogSubPageFragment(dialogOverviewModel: Parcelable?, dialogPath: String?) =
        action(R.id.dialogActionToDialogSubPageFragment, "dialogOverviewModel" to dialogOverviewModel, "dialogPath" to dialogPath)

    fun actionNavigateToSubPage(dialogPath: String) = action(R.id.actionNavigateToSubPage, "dialogPath" to dialogPath)

    fun dialogActionToCheckAssessmentFragment() = action(R.id.dialogActionToCheckAssessmentFragment)

    fun dialogActionToFilingPlausiFragment(comingFrom: Serializable) =
        action(R.id.dialogActionToFilingPlausiFragment, "comingFrom" to comingFrom)

    fun actionIdentificationFragmentToFilingPreviewFragment(secondPreview: Boolean, checkedDocuments: Boolean) =
        action(R.id.actionIdentificationFragmentToFilingPreviewFragment, "secondPreview" to secondPreview, "checkedDocuments" to checkedDocuments)

    fun actionIdentificationToFilingSupportingDocs() = action(R.id.actionIdentificationToFilingSupportingDocs)

    fun actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments: Boolean) =
        action(R.id.actionFilingSupportingDocsToIdentificationOptionsFragment, "comingFromSupportingDocuments" to comingFromSupportingDocuments)

    /**
     * importTargets is stored as a Parcelable array, or as null when absent. cockpitFilter goes in
     * by its runtime type, as comingFrom does.
     */
    fun actionOpenCockpit(contextPath: String, dialogName: String, cockpitFilter: Serializable, importTargets: Array<out Parcelable>?) =
        action(
            R.id.actionOpenCockpit, "contextPath" to contextPath, "dialogName" to dialogName,
            "cockpitFilter" to cockpitFilter, "importTargets" to importTargets,
        )

    /**
     * rowIndex goes in as an Int, so the destination must declare it as an Int argument.
     */
    fun actionOpenRegularTableRow(dialogPath: String, tableName: String, rowIndex: Int, isStatic: Boolean, asNewRow: Boolean) =
        action(
            R.id.actionOpenRegularTableRow, "dialogPath" to dialogPath, "tableName" to tableName, "rowIndex" to rowIndex,
            "isStatic" to isStatic, "asNewRow" to asNewRow,
        )

    fun actionToDocumentDetailFragment(docId: String) = action(R.id.actionToDocumentDetailFragment, "docId" to docId)

    /**
     * Carries an empty bundle.
     */
    fun actionToSettingsFragment() = action(R.id.actionToSettingsFragment)
}
