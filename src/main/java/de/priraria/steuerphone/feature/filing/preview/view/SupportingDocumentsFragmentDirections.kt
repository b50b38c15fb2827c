/*
 * Builds the navigation directions for the supporting-documents screen: each function returns a
 * NavDirections by forwarding its arguments unchanged to the function of the same name on
 * FilingNavigationActions. Nothing is stored and no call order is required; each call is an
 * independent pass-through. Optional arguments get their defaults here and are passed on
 * explicitly, so a caller that omits one gets the default declared in this file.
 */
package de.priraria.steuerphone.feature.filing.preview.view

import androidx.navigation.NavDirections
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.ExpandParagraph
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentComingFrom
import shared.FilingNavigationActions

/**
 * The private constructor allows no instances, so every use goes through the companion, e.g.
 * SupportingDocumentsFragmentDirections.actionToSettingsFragment().
 */
class SupportingDocumentsFragmentDirections private constructor() {

    companion object {

        fun actionNavigateToSubPage(dialogPath: String): NavDirections = FilingNavigationActions.actionNavigateToSubPage(dialogPath)

        /**
         * The row index and both flags go through as given; rowIndex is not range-checked here, so
         * an invalid index reaches the shared action unchanged.
         */
        fun actionOpenRegularTableRow(dialogPath: String, tableName: String, rowIndex: Int, isStatic: Boolean, asNewRow: Boolean): NavDirections = FilingNavigationActions.actionOpenRegularTableRow(dialogPath, tableName, rowIndex, isStatic, asNewRow)

        /**
         * The three trailing flags default to false, so a call with only the four required
         * arguments forwards (dialogPath, parentDialogPath, dialogTitle, comingFrom, false, false,
         * false).
         */
        fun actionGlobalDialogInputFragment(dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: ComingFrom, isAssessmentChecked: Boolean = false, isAstCodeLinkVisible: Boolean = false, useCache: Boolean = false): NavDirections = FilingNavigationActions.actionGlobalDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible, useCache)

        /**
         * Every parameter is optional; a call with no arguments forwards (null, null, false,
         * false).
         */
        fun actionFilingSupportingDocsToDialogOverview(expandParagraph: ExpandParagraph? = null, dialogPathToOpen: String? = null, isFirstStart: Boolean = false, isCurrentlyMigrated: Boolean = false): NavDirections = FilingNavigationActions.actionFilingSupportingDocsToDialogOverview(expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

        /**
         * Takes the same parameters and defaults as actionGlobalDialogInputFragment, but forwards
         * them to a differently named shared action.
         */
        fun actionAssessmentReviewDetailsFragmentToDialogInputFragment(dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: ComingFrom, isAssessmentChecked: Boolean = false, isAstCodeLinkVisible: Boolean = false, useCache: Boolean = false): NavDirections = FilingNavigationActions.actionAssessmentReviewDetailsFragmentToDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible, useCache)

        fun actionToSettingsFragment(): NavDirections = FilingNavigationActions.actionToSettingsFragment()

        /**
         * When only contextPath and dialogName are given, the filter is
         * SteuerBoxCockpitFilter.DialogCategory and importTargets is null. A non-null array is
         * handed on by reference and not copied here.
         */
        fun actionOpenCockpit(contextPath: String, dialogName: String, cockpitFilter: SteuerBoxCockpitFilter = SteuerBoxCockpitFilter.DialogCategory, importTargets: Array<ImportTarget>? = null): NavDirections = FilingNavigationActions.actionOpenCockpit(contextPath, dialogName, cockpitFilter, importTargets)

        fun actionToDocumentDetailFragment(docId: String): NavDirections = FilingNavigationActions.actionToDocumentDetailFragment(docId)

        /**
         * Has the same defaults as actionFilingSupportingDocsToDialogOverview but forwards to the
         * action for the identification screen.
         */
        fun actionIdentificationFragmentToDialogOverviewFragment(expandParagraph: ExpandParagraph? = null, dialogPathToOpen: String? = null, isFirstStart: Boolean = false, isCurrentlyMigrated: Boolean = false): NavDirections = FilingNavigationActions.actionIdentificationFragmentToDialogOverviewFragment(expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

        /**
         * Both flags default to false, so calling it without arguments forwards (false, false).
         */
        fun actionIdentificationFragmentToFilingPreviewFragment(secondPreview: Boolean = false, checkedDocuments: Boolean = false): NavDirections = FilingNavigationActions.actionIdentificationFragmentToFilingPreviewFragment(secondPreview, checkedDocuments)

        /**
         * Has the same shape and defaults as the other dialog-input actions above, only the target
         * shared action differs.
         */
        fun actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: ComingFrom, isAssessmentChecked: Boolean = false, isAstCodeLinkVisible: Boolean = false, useCache: Boolean = false): NavDirections = FilingNavigationActions.actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible, useCache)

        fun actionIdentificationToFilingSupportingDocs(): NavDirections = FilingNavigationActions.actionIdentificationToFilingSupportingDocs()

        /**
         * This is the only default of true in the file; passing false has to be done explicitly.
         */
        fun actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments: Boolean = true): NavDirections = FilingNavigationActions.actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments)

        fun actionTaxDeclarationsOverviewFragmentClearBackStack(): NavDirections = FilingNavigationActions.actionTaxDeclarationsOverviewFragmentClearBackStack()

        /**
         * Needs only a path and an origin; useCache defaults to false.
         */
        fun dialogActionSwitchDialogModeToQuestion(dialogPath: String, comingFrom: ComingFrom, useCache: Boolean = false): NavDirections = FilingNavigationActions.dialogActionSwitchDialogModeToQuestion(dialogPath, comingFrom, useCache)

        /**
         * Has the same parameters and default as the question-mode switch but forwards to the
         * guide-mode action.
         */
        fun dialogActionSwitchDialogModeToGuide(dialogPath: String, comingFrom: ComingFrom, useCache: Boolean = false): NavDirections = FilingNavigationActions.dialogActionSwitchDialogModeToGuide(dialogPath, comingFrom, useCache)

        /**
         * Takes the full dialog-input parameter set, with the same three false defaults as
         * actionGlobalDialogInputFragment.
         */
        fun dialogActionSwitchDialogModeToRegular(dialogPath: String, parentDialogPath: String, dialogTitle: String, comingFrom: ComingFrom, isAssessmentChecked: Boolean = false, isAstCodeLinkVisible: Boolean = false, useCache: Boolean = false): NavDirections = FilingNavigationActions.dialogActionSwitchDialogModeToRegular(dialogPath, parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked, isAstCodeLinkVisible, useCache)

        fun dialogActionToCheckAssessmentFragment(): NavDirections = FilingNavigationActions.dialogActionToCheckAssessmentFragment()

        fun dialogActionToDialogOverviewFragment(expandParagraph: ExpandParagraph? = null, dialogPathToOpen: String? = null, isFirstStart: Boolean = false, isCurrentlyMigrated: Boolean = false): NavDirections = FilingNavigationActions.dialogActionToDialogOverviewFragment(expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)

        /**
         * Both parameters are nullable but have no default, so a caller must pass null explicitly
         * for a value it does not have.
         */
        fun dialogActionToDialogSubPageFragment(dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?, dialogPath: String?): NavDirections = FilingNavigationActions.dialogActionToDialogSubPageFragment(dialogOverviewModel, dialogPath)

        /**
         * The origin is required and has no default.
         */
        fun dialogActionToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom): NavDirections = FilingNavigationActions.dialogActionToFilingPlausiFragment(comingFrom)
    }
}
