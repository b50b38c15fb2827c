/*
 * Builds the navigation requests for leaving the check-assessment screen. Each private data class
 * pairs one action id from R.id with a Bundle of its arguments. The companion factories are the
 * only way callers create them, and they return the plain NavDirections type. Each time arguments
 * is read, a fresh Bundle is filled under string keys that the destination has to read back by the
 * same names. Two factories hand off to NavGraphDirections instead of a local class. Because these
 * are data classes, two directions built with equal arguments compare equal.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; everything goes through the companion
 * object.
 */
class CheckAssessmentFragmentDirections private constructor() {

    /**
     * Carries three required strings, a required ComingFrom and a flag that defaults to false.
     */
    private data class ActionCheckAssessmentFragmentToDialogInputFragment(val dialogPath: String, val parentDialogPath: String, val dialogTitle: String, val comingFrom: ComingFrom, val isAssessmentChecked: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.action_checkAssessmentFragment_to_dialogInputFragment

        /**
         * The casts below only run in the branch whose isAssignableFrom check has already
         * confirmed the interface, so the compiler warning is silenced.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() = Bundle().apply {
            this.putString("dialogPath", dialogPath)
            this.putString("parentDialogPath", parentDialogPath)
            this.putString("dialogTitle", dialogTitle)
            // The check tests the declared class ComingFrom rather than the runtime value, so
            // every instance takes the same branch. Parcelable wins if the type implements both
            // interfaces. Enums implement Serializable, so an enum reaches the second branch.
            if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
                this.putParcelable("comingFrom", comingFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
                this.putSerializable("comingFrom", comingFrom as Serializable)
            } else {
                // This is thrown only when arguments is read, not when the direction is
                // constructed.
                throw UnsupportedOperationException(ComingFrom::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The flag is always written, so the destination finds false rather than a missing
            // key.
            this.putBoolean("isAssessmentChecked", isAssessmentChecked)
        }
    }

    /**
     * Has one required argument and no defaults.
     */
    private data class ActionCheckAssessmentFragmentToFilingPlausiFragment(val comingFrom: FilingPlausiFragmentComingFrom) : NavDirections {
        override val actionId: Int = R.id.action_checkAssessmentFragment_to_filingPlausiFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() = Bundle().apply {

            // Uses the same Parcelable-first, then Serializable, dispatch as the dialog input
            // action, keyed on the declared FilingPlausiFragmentComingFrom class.
            if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
                this.putParcelable("comingFrom", comingFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
                this.putSerializable("comingFrom", comingFrom as Serializable)
            } else {
                throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    /**
     * All seven arguments are optional, defaulting to null or false, so the factory can be called
     * with no arguments at all.
     */
    private data class ActionCheckAssessmentFragmentToDialogOverviewFragment(
            val lastOpenedDialogPath: String? = null,
            val expandParagraph: ExpandParagraph? = null,
            val dialogPathToOpen: String? = null,
            val isFirstStart: Boolean = false,
            val rootPathToHighlight: String? = null,
            val isAnonymousActiveToCreate: Boolean = false,
            val clearAppPrice: Boolean = false
        ) : NavDirections {
            override val actionId: Int = R.id.action_checkAssessmentFragment_to_dialogOverviewFragment

            @Suppress("CAST_NEVER_SUCCEEDS")
            override val arguments: Bundle get() = Bundle().apply {
                // A null path is stored as a null value under the key instead of being left out.
                this.putString("lastOpenedDialogPath", lastOpenedDialogPath)
                // The nullable casts let a null expandParagraph be stored. If ExpandParagraph
                // implements neither interface, the key is left out and nothing is thrown, unlike
                // in the other two classes.
                if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
                    this.putParcelable("expandParagraph", expandParagraph as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
                    this.putSerializable("expandParagraph", expandParagraph as Serializable?)
                }
                this.putString("dialogPathToOpen", dialogPathToOpen)
                this.putBoolean("isFirstStart", isFirstStart)
                this.putString("rootPathToHighlight", rootPathToHighlight)
                this.putBoolean("isAnonymousActiveToCreate", isAnonymousActiveToCreate)
                this.putBoolean("clearAppPrice", clearAppPrice)
            }
        }

    /**
     * Both preview flags default to false and are always written.
     */
    private data class ActionCheckAssessmentFragmentToFilingPreviewFragment(val secondPreview: Boolean = false, val checkedDocuments: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.action_checkAssessmentFragment_to_filingPreviewFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() = Bundle().apply {
            this.putBoolean("secondPreview", secondPreview)
            this.putBoolean("checkedDocuments", checkedDocuments)
        }
    }

        /**
         * Each factory's defaults match the defaults of the class it builds, so omitting an
         * argument gives the same Bundle either way.
         */
        companion object {
        fun actionCheckAssessmentFragmentToDialogInputFragment(dialogPath: String,
                parentDialogPath: String, dialogTitle: String, comingFrom: ComingFrom,
                isAssessmentChecked: Boolean = false): NavDirections =
                ActionCheckAssessmentFragmentToDialogInputFragment(dialogPath, parentDialogPath,
                dialogTitle, comingFrom, isAssessmentChecked)

        fun actionCheckAssessmentFragmentToFilingPlausiFragment(comingFrom:
                FilingPlausiFragmentComingFrom): NavDirections =
                ActionCheckAssessmentFragmentToFilingPlausiFragment(comingFrom)

        fun actionCheckAssessmentFragmentToDialogOverviewFragment(lastOpenedDialogPath: String? =
                null, expandParagraph: ExpandParagraph? = null, dialogPathToOpen: String? =
                null, isFirstStart: Boolean = false, rootPathToHighlight: String? = null,
                isAnonymousActiveToCreate: Boolean = false, clearAppPrice: Boolean = false):
                NavDirections = ActionCheckAssessmentFragmentToDialogOverviewFragment(lastOpenedDialogPath,
                expandParagraph, dialogPathToOpen, isFirstStart, rootPathToHighlight,
                isAnonymousActiveToCreate, clearAppPrice)

        fun actionCheckAssessmentFragmentToFilingPreviewFragment(secondPreview: Boolean = false,
                checkedDocuments: Boolean = false): NavDirections =
                ActionCheckAssessmentFragmentToFilingPreviewFragment(secondPreview, checkedDocuments)

        /**
         * Unlike the other boolean defaults here, clearAppPrice and forceCloseTaxDeclaration
         * default to true. The action id and Bundle come from NavGraphDirections.
         */
        fun actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice:
                Boolean = true, forceCloseTaxDeclaration: Boolean = true): NavDirections =
                NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
                forceCloseTaxDeclaration)

        /**
         * Takes the same arguments as the local dialog input action, but uses the graph-wide
         * action from NavGraphDirections. It can therefore be used where the local action id is
         * not defined.
         */
        fun actionGlobalDialogInputFragment(dialogPath: String, parentDialogPath: String,
                dialogTitle: String, comingFrom: ComingFrom, isAssessmentChecked: Boolean =
                false): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(dialogPath,
                parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)
    }
}
