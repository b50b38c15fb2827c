/*
 * Builds the NavDirections objects used to leave the filing preview screen. Each companion
 * function returns one of two things: one of five private argument holders declared here, or the
 * object from the matching call on FilingNavigationActions.actions, with its parameters passed
 * through unchanged. A local holder pairs a fixed action id from ResourceIds with an arguments
 * getter. That getter packs the holder's fields into a new Bundle under fixed string keys every
 * time it is read. A custom argument type is stored as Parcelable when its declared class
 * implements that interface, otherwise as Serializable. The class keeps no state, and its private
 * constructor leaves the companion functions as the only entry point.
 */
package de.priraria.steuerphone.feature.filing.preview.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.ExpandParagraph
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone.feature.filing.preview.model.SendABAModel
import shared.FilingNavigationActions
import resources.ResourceIds
import java.io.Serializable

class FilingPreviewFragmentDirections private constructor() {
    
    /**
     * Direction back to the preview screen itself. Both flags default to false, matching the
     * companion function, and data-class equality makes two instances with the same flags compare
     * equal.
     */
    private data class ActionFilingPreviewFragmentSelf(
        val secondPreview: Boolean = false,
        val checkedDocuments: Boolean = false,
    ) : NavDirections {
        /**
         * Evaluated once when the instance is created; navigation uses this id to choose the
         * action to run.
         */
        override val actionId: Int = ResourceIds.actionFilingPreviewFragmentSelf
        
        /**
         * A getter rather than a stored Bundle, so each access builds a fresh Bundle from the
         * fields. Changes made to a returned Bundle never reach this object or later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Both booleans are always written, so the receiver finds the keys even when they
                // hold the false defaults. The receiver must read these same key strings.
                result.putBoolean("secondPreview", this.secondPreview)
                result.putBoolean("checkedDocuments", this.checkedDocuments)
                return result
            }
    }
    
    /**
     * Direction to the dialog overview. Every field is optional, so the matching companion
     * function can be called with no arguments at all.
     */
    private data class
    ActionFilingPreviewFragmentToDialogOverviewFragment(
        val expandParagraph: ExpandParagraph? = null,
        val dialogPathToOpen: String? = null,
        val isFirstStart: Boolean = false,
        val isCurrentlyMigrated: Boolean = false,
    ) : NavDirections {
        override val actionId: Int =
            ResourceIds.actionFilingPreviewFragmentToDialogOverviewFragment
        
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test looks at ExpandParagraph's declared class, not at the held value. A
                // null expandParagraph therefore takes the same branch and is stored as null under
                // the key. If the class implemented neither interface, there is no final else
                // here, so the key would be left out instead of an exception being thrown.
                if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
                    result.putParcelable("expandParagraph", this.expandParagraph as Parcelable?)
                } else if (Serializable::class.java
                        .isAssignableFrom(ExpandParagraph::class.java)
                ) {
                    result.putSerializable("expandParagraph",
                        this.expandParagraph as Serializable?)
                }
                // dialogPathToOpen may be null; putString stores the null, so the key is present
                // either way.
                result.putString("dialogPathToOpen", this.dialogPathToOpen)
                result.putBoolean("isFirstStart", this.isFirstStart)
                result.putBoolean("isCurrentlyMigrated", this.isCurrentlyMigrated)
                return result
            }
    }
    
    /**
     * Direction to the plausibility screen. comingFrom is non-null, which is why the casts below
     * use the non-nullable Parcelable and Serializable types.
     */
    private data class
    ActionFilingPreviewFragmentToFilingPlausiFragment(
        val comingFrom: FilingPlausiFragmentComingFrom,
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionFilingPreviewFragmentToFilingPlausiFragment
        
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried first, so a type implementing both interfaces is stored as
                // Parcelable, never as Serializable.
                if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
                    result.putParcelable("comingFrom", this.comingFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
                    result.putSerializable("comingFrom", this.comingFrom as Serializable)
                } else {
                    // Reached only when the type implements neither interface. Because the test
                    // depends on the class alone, this would throw on every read of arguments, not
                    // just for some values.
                    throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java
                            .name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
    
    /**
     * Direction to the success screen. The three booleans have no defaults here; their false
     * defaults exist only in the companion function.
     */
    private data class ActionFilingPreviewFragmentToFilingSuccessFragment(
        val sendABAModel: SendABAModel,
        val currentFirstName: String,
        val isSpecialAssessment: Boolean,
        val isVoluntarySupportDosPartnerRequired: Boolean,
        val isVoluntarySupportDocsResidentRequired: Boolean,
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionFilingPreviewFragmentToFilingSuccessFragment
        
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The booleans are written before the model check. If that check throws, the
                // partly filled Bundle is lost with the exception, so no half-built arguments are
                // returned.
                result.putBoolean("isSpecialAssessment", this.isSpecialAssessment)
                result.putBoolean("isVoluntarySupportDosPartnerRequired",
                    this.isVoluntarySupportDosPartnerRequired)
                result.putBoolean("isVoluntarySupportDocsResidentRequired",
                    this.isVoluntarySupportDocsResidentRequired)
                if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java)) {
                    result.putParcelable("sendABAModel", this.sendABAModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
                    result.putSerializable("sendABAModel", this.sendABAModel as Serializable)
                } else {
                    throw UnsupportedOperationException(SendABAModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // currentFirstName is non-null, so this key always holds a string. A Bundle is a
                // key map, so the order of these puts does not change what the receiver reads.
                result.putString("currentFirstName", this.currentFirstName)
                return result
            }
    }
    
    /**
     * Direction to the supporting documents screen, carrying a single text argument.
     */
    private data class ActionSupportingDocumentsFragment(
        val text: String,
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionSupportingDocumentsFragment
        
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("text", this.text)
                return result
            }
    }
    
    /**
     * Factory functions that callers use to obtain directions. Each returns the NavDirections
     * interface, so a caller cannot tell a local holder from one supplied by
     * FilingNavigationActions.
     */
    companion object {
        /**
         * Forwards all seven arguments in the same order. The three flags default to false here
         * and are always passed explicitly, so any defaults declared by the callee are never used.
         */
        public fun
            actionAssessmentReviewDetailsFragmentToDialogInputFragment(
            dialogPath: String,
            parentDialogPath: String,
            dialogTitle: String,
            comingFrom: ComingFrom,
            isAssessmentChecked: Boolean = false,
            isAstCodeLinkVisible: Boolean = false,
            useCache: Boolean = false,
        ):
                NavDirections =
            FilingNavigationActions
                .actions.actionAssessmentReviewDetailsFragmentToDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom,
                    isAssessmentChecked, isAstCodeLinkVisible, useCache)
        
        /**
         * Same parameters and defaults as the function above, but forwards to a different member
         * of FilingNavigationActions.actions.
         */
        public fun
            actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(
            dialogPath: String,
            parentDialogPath: String,
            dialogTitle: String,
            comingFrom: ComingFrom,
            isAssessmentChecked: Boolean = false,
            isAstCodeLinkVisible: Boolean = false,
            useCache: Boolean = false,
        ):
                NavDirections =
            FilingNavigationActions
                .actions.actionAssessmentReviewRelatedDialogsFragmentToDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom,
                    isAssessmentChecked, isAstCodeLinkVisible, useCache)
        
        /**
         * Built locally. For example, actionFilingPreviewFragmentSelf(secondPreview = true) yields
         * arguments with secondPreview true and checkedDocuments false.
         */
        public fun actionFilingPreviewFragmentSelf(
            secondPreview: Boolean = false,
            checkedDocuments: Boolean = false,
        ): NavDirections = ActionFilingPreviewFragmentSelf(secondPreview,
            checkedDocuments)
        
        /**
         * Built locally. Called with no arguments, it gives a Bundle with expandParagraph null,
         * dialogPathToOpen null, and isFirstStart and isCurrentlyMigrated both false.
         */
        public fun
            actionFilingPreviewFragmentToDialogOverviewFragment(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ):
                NavDirections =
            ActionFilingPreviewFragmentToDialogOverviewFragment(expandParagraph, dialogPathToOpen,
                isFirstStart, isCurrentlyMigrated)
        
        /**
         * comingFrom has no default and must be supplied; the class check in the holder decides
         * how it is stored.
         */
        public fun
            actionFilingPreviewFragmentToFilingPlausiFragment(comingFrom:
                                                              FilingPlausiFragmentComingFrom):
                NavDirections =
            ActionFilingPreviewFragmentToFilingPlausiFragment(comingFrom)
        
        /**
         * sendABAModel and currentFirstName are required. Passing only those two produces a Bundle
         * whose three boolean keys all hold false.
         */
        public fun actionFilingPreviewFragmentToFilingSuccessFragment(
            sendABAModel: SendABAModel,
            currentFirstName: String,
            isSpecialAssessment: Boolean = false,
            isVoluntarySupportDosPartnerRequired: Boolean = false,
            isVoluntarySupportDocsResidentRequired: Boolean = false,
        ): NavDirections =
            ActionFilingPreviewFragmentToFilingSuccessFragment(sendABAModel, currentFirstName,
                isSpecialAssessment, isVoluntarySupportDosPartnerRequired,
                isVoluntarySupportDocsResidentRequired)
        
        /**
         * Takes the same four optional arguments as
         * actionFilingPreviewFragmentToDialogOverviewFragment. However, it obtains its direction
         * from FilingNavigationActions instead of building one here.
         */
        public fun actionFilingSupportingDocsToDialogOverview(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ): NavDirections =
            FilingNavigationActions
                .actions.actionFilingSupportingDocsToDialogOverview(expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)
        
        /**
         * This parameter defaults to true, the only true default among the functions in this
         * companion.
         */
        public fun
            actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments:
                                                                      Boolean = true):
                NavDirections =
            FilingNavigationActions.actions.actionFilingSupportingDocsToIdentificationOptionsFragment(comingFromSupportingDocuments)
        
        /**
         * Global action with the same seven-parameter shape as the assessment review functions,
         * forwarded unchanged.
         */
        public fun actionGlobalDialogInputFragment(
            dialogPath: String,
            parentDialogPath: String,
            dialogTitle: String,
            comingFrom: ComingFrom,
            isAssessmentChecked: Boolean = false,
            isAstCodeLinkVisible: Boolean = false,
            useCache: Boolean = false,
        ): NavDirections =
            FilingNavigationActions
                .actions.actionGlobalDialogInputFragment(dialogPath, parentDialogPath, dialogTitle, comingFrom,
                    isAssessmentChecked, isAstCodeLinkVisible, useCache)
        
        public fun actionIdentificationFragmentToDialogOverviewFragment(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ): NavDirections =
            FilingNavigationActions
                .actions.actionIdentificationFragmentToDialogOverviewFragment(expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)
        
        /**
         * Mirrors the parameters and defaults of actionFilingPreviewFragmentSelf, but the
         * direction comes from FilingNavigationActions rather than the local holder.
         */
        public fun actionIdentificationFragmentToFilingPreviewFragment(
            secondPreview: Boolean = false,
            checkedDocuments: Boolean = false,
        ): NavDirections =
            FilingNavigationActions.actions.actionIdentificationFragmentToFilingPreviewFragment(secondPreview, checkedDocuments)
        
        public fun actionIdentificationToFilingSupportingDocs(): NavDirections =
            FilingNavigationActions.actions.actionIdentificationToFilingSupportingDocs()
        
        public fun actionNavigateToSubPage(dialogPath: String):
                NavDirections = FilingNavigationActions.actions.actionNavigateToSubPage(dialogPath)
        
        /**
         * cockpitFilter defaults to DialogCategory and importTargets to null. Both are passed on
         * explicitly, so the callee's own defaults play no part.
         */
        public fun actionOpenCockpit(
            contextPath: String,
            dialogName: String,
            cockpitFilter: SteuerBoxCockpitFilter = SteuerBoxCockpitFilter.DialogCategory,
            importTargets: Array<ImportTarget>? = null,
        ): NavDirections =
            FilingNavigationActions.actions.actionOpenCockpit(contextPath, dialogName, cockpitFilter, importTargets)
        
        /**
         * No defaults: all five table-row arguments, including rowIndex and both flags, must be
         * supplied and are passed through without checks.
         */
        public fun actionOpenRegularTableRow(
            dialogPath: String,
            tableName: String,
            rowIndex: Int,
            isStatic: Boolean,
            asNewRow: Boolean,
        ): NavDirections =
            FilingNavigationActions
                .actions.actionOpenRegularTableRow(dialogPath, tableName, rowIndex, isStatic, asNewRow)
        
        /**
         * Built locally; text goes into the Bundle as given, with no check on its content.
         */
        public fun actionSupportingDocumentsFragment(text: String):
                NavDirections = ActionSupportingDocumentsFragment(text)
        
        public fun actionTaxDeclarationsOverviewFragmentClearBackStack(): NavDirections =
            FilingNavigationActions.actions.actionTaxDeclarationsOverviewFragmentClearBackStack()
        
        public fun actionToDocumentDetailFragment(docId: String): NavDirections =
            FilingNavigationActions.actions.actionToDocumentDetailFragment(docId)
        
        public fun actionToSettingsFragment(): NavDirections =
            FilingNavigationActions.actions.actionToSettingsFragment()
        
        /**
         * The guide and question mode switches take only a path, an origin and the cache flag. The
         * regular mode switch below needs the full seven-parameter set.
         */
        public fun
            dialogActionSwitchDialogModeToGuide(dialogPath: String,
                                                comingFrom: ComingFrom,
                                                useCache: Boolean = false):
            NavDirections =
            FilingNavigationActions
                .actions.dialogActionSwitchDialogModeToGuide(dialogPath, comingFrom, useCache)
        
        public fun
            dialogActionSwitchDialogModeToQuestion(dialogPath: String,
                                                   comingFrom: ComingFrom,
                                                   useCache:
                                                   Boolean = false): NavDirections =
            FilingNavigationActions
                .actions.dialogActionSwitchDialogModeToQuestion(dialogPath, comingFrom, useCache)
        
        /**
         * Same seven parameters and defaults as actionGlobalDialogInputFragment, forwarded in the
         * same order.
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
            FilingNavigationActions
                .actions.dialogActionSwitchDialogModeToRegular(dialogPath, parentDialogPath, dialogTitle, comingFrom,
                    isAssessmentChecked, isAstCodeLinkVisible, useCache)
        
        public fun dialogActionToCheckAssessmentFragment(): NavDirections =
            FilingNavigationActions.actions.dialogActionToCheckAssessmentFragment()
        
        /**
         * Same optional four-argument shape as the other overview functions, all left at null or
         * false unless given.
         */
        public fun dialogActionToDialogOverviewFragment(
            expandParagraph: ExpandParagraph? = null,
            dialogPathToOpen: String? = null,
            isFirstStart: Boolean = false,
            isCurrentlyMigrated: Boolean = false,
        ): NavDirections =
            FilingNavigationActions
                .actions.dialogActionToDialogOverviewFragment(expandParagraph, dialogPathToOpen, isFirstStart, isCurrentlyMigrated)
        
        /**
         * Both arguments are nullable and have no defaults, so callers must pass null explicitly
         * when they have no model or path.
         */
        public fun
            dialogActionToDialogSubPageFragment(dialogOverviewModel:
                                                DialogOverviewCardModel.DialogOverviewModel?,
                                                dialogPath: String?):
            NavDirections =
            FilingNavigationActions.actions.dialogActionToDialogSubPageFragment(dialogOverviewModel,
                dialogPath)
        
        /**
         * Takes the same argument type as actionFilingPreviewFragmentToFilingPlausiFragment, but
         * is obtained from FilingNavigationActions instead of the local holder.
         */
        public fun
            dialogActionToFilingPlausiFragment(comingFrom: FilingPlausiFragmentComingFrom):
                NavDirections =
            FilingNavigationActions.actions.dialogActionToFilingPlausiFragment(comingFrom)
    }
}
