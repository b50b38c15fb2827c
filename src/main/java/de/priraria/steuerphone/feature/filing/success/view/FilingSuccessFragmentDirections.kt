/*
 * Creates the NavDirections values used to navigate away from the filing success screen and from
 * nearby filing screens. Most companion methods pass their arguments unchanged to the matching
 * FilingNavigationActions factory, and they declare defaults here so callers can leave arguments
 * out. Only the success-to-dialog-overview action is built locally, by a private data class that
 * writes its four values into a Bundle under fixed keys. The class cannot be instantiated and
 * keeps no state, so callers just take a NavDirections from the companion and hand it to
 * navigation.
 */
package de.priraria.steuerphone.feature.filing.success.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.ExpandParagraph
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentComingFrom
import shared.FilingNavigationActions
import resources.ResourceIds
import java.io.Serializable

/**
 * The private constructor leaves the companion as the only entry point; no instance is ever
 * created.
 */
class FilingSuccessFragmentDirections private constructor() {
    /**
     * Being a data class, two instances are equal when all four arguments match, and every
     * instance reports the same actionId.
     */
    private data class ActionFilingSuccessFragmentToDialogOverviewFragment(
        val expandParagraph: ExpandParagraph? = null,
        val dialogPathToOpen: String? = null,
        val isFirstStart: Boolean = false,
        val isCurrentlyMigrated: Boolean = false,
    ) : NavDirections {
        /**
         * Fixed per instance; it identifies the navigation action, while arguments carry the
         * values.
         */
        override val actionId: Int = ResourceIds.actionToDialogOverviewFragment
        /**
         * The getter builds a new Bundle on each read, so changing a returned Bundle does not
         * change this object or later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The Parcelable or Serializable choice is made at runtime from the declared
                // class, not from the value, so a null expandParagraph still takes the branch of
                // its type. If ExpandParagraph implements neither interface, no expandParagraph
                // entry is written.
                if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
                    result.putParcelable("expandParagraph", this.expandParagraph)
                } else if (Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
                    // This branch runs only after the Serializable check succeeds, so the cast
                    // holds; the nullable cast lets a null value pass.
                    result.putSerializable("expandParagraph", this.expandParagraph as Serializable?)
                }
                // Keys are plain strings, so anything reading these arguments must use exactly
                // these names.
                result.putString("dialogPathToOpen", this.dialogPathToOpen)
                // Both booleans are always written, as false unless the caller set them.
                result.putBoolean("isFirstStart", this.isFirstStart)
                result.putBoolean("isCurrentlyMigrated", this.isCurrentlyMigrated)
                return result
            }
    }

    companion object {
        /**
         * Forwards to the shared action; the three flags default to false when omitted.
         */
        fun actionAssessmentReviewDetailsFragmentToDialogInputFragment(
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
            useCache,
        )

        /**
         * Takes the same parameters as the previous method and differs only in which
         * FilingNavigationActions factory it calls.
         */
        fun actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(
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
            useCache,
        )

        /**
         * The only factory backed by local code. For example, dialogPathToOpen = "x" with the
         * other arguments omitted gives a Bundle holding "x", isFirstStart false,
         * isCurrentlyMigrated false and a null expandParagraph entry, provided ExpandParagraph is
         * Parcelable or Serializable.
         */
        fun actionFilingSuccessFragmentToDialogOverviewFragment(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ): NavDirections = ActionFilingSuccessFragmentToDialogOverviewFragment(
            expandParagraph,
            dialogPathToOpen,
            isFirstStart,
            isCurrentlyMigrated,
        )

        /**
         * Same four arguments and defaults as the success-screen variant, but the directions come
         * from FilingNavigationActions instead of the local class.
         */
        fun actionFilingSupportingDocsToDialogOverview(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ): NavDirections = FilingNavigationActions.actionFilingSupportingDocsToDialogOverview(
            expandParagraph,
            dialogPathToOpen,
            isFirstStart,
            isCurrentlyMigrated,
        )

        /**
         * Unlike the other flags in this file, comingFromSupportingDocuments defaults to true.
         */
        fun actionFilingSupportingDocsToIdentificationOptionsFragment(
            comingFromSupportingDocuments: Boolean = true,
        ): NavDirections = FilingNavigationActions.actionFilingSupportingDocsToIdentificationOptionsFragment(
            comingFromSupportingDocuments,
        )

        /**
         * Has the same parameter list as the two assessment-review variants above, but calls the
         * global action.
         */
        fun actionGlobalDialogInputFragment(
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
        useCache,
    )

        /**
         * Forwards the four dialog-overview arguments with the same defaults used by the other
         * overview factories.
         */
        fun actionIdentificationFragmentToDialogOverviewFragment(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ): NavDirections = FilingNavigationActions.actionIdentificationFragmentToDialogOverviewFragment(
            expandParagraph,
            dialogPathToOpen,
            isFirstStart,
            isCurrentlyMigrated,
        )

        /**
         * Both flags default to false, so a call with no arguments asks for the plain first
         * preview.
         */
        fun actionIdentificationFragmentToFilingPreviewFragment(
            secondPreview: Boolean = false,
            checkedDocuments: Boolean = false,
        ): NavDirections = FilingNavigationActions.actionIdentificationFragmentToFilingPreviewFragment(
            secondPreview,
            checkedDocuments,
        )

        /**
         * Takes no arguments; the delegate supplies the whole action.
         */
        fun actionIdentificationToFilingSupportingDocs(): NavDirections =
            FilingNavigationActions.actionIdentificationToFilingSupportingDocs()

        /**
         * dialogPath is required and passed on as given.
         */
        fun actionNavigateToSubPage(dialogPath: String): NavDirections =
            FilingNavigationActions.actionNavigateToSubPage(dialogPath)

        /**
         * Unless the caller overrides them, cockpitFilter is DialogCategory and importTargets is
         * null.
         */
        fun actionOpenCockpit(
            contextPath: String,
            dialogName: String,
            cockpitFilter: SteuerBoxCockpitFilter = SteuerBoxCockpitFilter.DialogCategory,
            importTargets: Array<ImportTarget>? = null,
        ): NavDirections =
            FilingNavigationActions.actionOpenCockpit(
                contextPath,
                dialogName,
                cockpitFilter,
                importTargets,
            )

        /**
         * Has no defaults, so callers must give the row index and both flags explicitly.
         */
        fun actionOpenRegularTableRow(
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
        asNewRow,
    )

        /**
         * Takes no arguments; the clearing behaviour its name suggests belongs to the delegated
         * action.
         */
        fun actionTaxDeclarationsOverviewFragmentClearBackStack(): NavDirections =
            FilingNavigationActions.actionTaxDeclarationsOverviewFragmentClearBackStack()

        /**
         * docId is passed through unchanged.
         */
        fun actionToDocumentDetailFragment(docId: String): NavDirections =
            FilingNavigationActions.actionToDocumentDetailFragment(docId)

        fun actionToSettingsFragment(): NavDirections = FilingNavigationActions.actionToSettingsFragment()

        /**
         * Needs only a path and origin, with caching off by default.
         */
        fun dialogActionSwitchDialogModeToGuide(
            dialogPath: String,
            comingFrom: ComingFrom,
            useCache: Boolean = false,
        ): NavDirections =
            FilingNavigationActions.dialogActionSwitchDialogModeToGuide(
                dialogPath,
                comingFrom,
                useCache,
            )

        /**
         * Has the same parameters and defaults as the guide variant; only the target dialog mode
         * differs.
         */
        fun dialogActionSwitchDialogModeToQuestion(
            dialogPath: String,
            comingFrom: ComingFrom,
            useCache: Boolean = false,
        ): NavDirections =
            FilingNavigationActions.dialogActionSwitchDialogModeToQuestion(
                dialogPath,
                comingFrom,
                useCache,
            )

        /**
         * Matches the parameter list of the dialog-input factories, including the three false
         * defaults.
         */
        fun dialogActionSwitchDialogModeToRegular(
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
                useCache,
            )

        fun dialogActionToCheckAssessmentFragment(): NavDirections =
        FilingNavigationActions.dialogActionToCheckAssessmentFragment()

        /**
         * Duplicates the overview argument set and defaults but forwards to the dialog-scoped
         * action.
         */
        fun dialogActionToDialogOverviewFragment(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ): NavDirections = FilingNavigationActions.dialogActionToDialogOverviewFragment(
        expandParagraph,
        dialogPathToOpen,
        isFirstStart,
        isCurrentlyMigrated,
    )

        /**
         * Both arguments are nullable and have no defaults, so callers must pass them explicitly,
         * even as null.
         */
        fun dialogActionToDialogSubPageFragment(
            dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
            dialogPath: String?,
        ): NavDirections =
            FilingNavigationActions.dialogActionToDialogSubPageFragment(
                dialogOverviewModel,
                dialogPath,
            )

        /**
         * The origin value is required and is forwarded as the only argument.
         */
        fun dialogActionToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
                NavDirections =
            FilingNavigationActions.dialogActionToFilingPlausiFragment(comingFrom)
    }
}
