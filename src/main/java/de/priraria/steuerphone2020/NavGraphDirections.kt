/*
 * Builds navigation requests for two destinations, each pairing an action id with a Bundle of
 * arguments keyed by parameter name. The outer class has a private constructor and both request
 * classes are private, so callers can get requests only through the companion factories, which
 * hand them back typed as NavDirections.
 */
package de.priraria.steuerphone2020

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import java.io.Serializable

class NavGraphDirections private constructor() {
    /**
     * As data classes, two requests built with equal arguments compare equal and share a hash
     * code.
     */
    private data class ActionTaxDeclarationsOverviewFragmentClearBackStack(
        val clearAppPrice: Boolean = true,
        val forceCloseTaxDeclaration: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_taxDeclarationsOverviewFragment_clear_backStack

        /**
         * A new Bundle is built on every read, so changing a returned Bundle does not affect later
         * reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("clearAppPrice", this.clearAppPrice)
                result.putBoolean("forceCloseTaxDeclaration", this.forceCloseTaxDeclaration)
                return result
            }
    }

    private data class ActionGlobalDialogInputFragment(
        val dialogPath: String,
        val parentDialogPath: String,
        val dialogTitle: String,
        val comingFrom: ComingFrom,
        val isAssessmentChecked: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_dialogInputFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("dialogPath", this.dialogPath)
                result.putString("parentDialogPath", this.parentDialogPath)
                result.putString("dialogTitle", this.dialogTitle)
                // The branch depends on the declared class of ComingFrom, not on the runtime
                // value. If ComingFrom implements Parcelable it is stored with putParcelable;
                // otherwise an enum or other Serializable type goes through putSerializable, since
                // Java enums are Serializable.
                if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
                    result.putParcelable("comingFrom", this.comingFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
                    result.putSerializable("comingFrom", this.comingFrom as Serializable)
                } else {
                    // This runs only if ComingFrom is neither Parcelable nor Serializable, and it
                    // throws when arguments is read, not when the request is created.
                    throw UnsupportedOperationException(ComingFrom::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
                return result
            }
    }

    companion object {
        fun actionTaxDeclarationsOverviewFragmentClearBackStack(
            clearAppPrice: Boolean = true,
            forceCloseTaxDeclaration: Boolean = true
        ): NavDirections =
                ActionTaxDeclarationsOverviewFragmentClearBackStack(clearAppPrice,
                forceCloseTaxDeclaration)

        /**
         * The three strings and comingFrom are required and non-null; only isAssessmentChecked has
         * a default, which is false.
         */
        fun actionGlobalDialogInputFragment(
            dialogPath: String,
            parentDialogPath: String,
            dialogTitle: String,
            comingFrom: ComingFrom,
            isAssessmentChecked: Boolean = false
        ): NavDirections = ActionGlobalDialogInputFragment(dialogPath, parentDialogPath, dialogTitle,
                comingFrom, isAssessmentChecked)
    }
}
