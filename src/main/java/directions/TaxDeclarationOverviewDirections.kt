package directions

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.taxDeclaration.view.YearChooserTarget

/** The ways out of the home screen's list of tax declarations. */
object TaxDeclarationOverviewDirections {

    /** To the opened case's tax year. */
    fun actionToTaxYear(menuItemSelectedId: Int?, elster: Boolean, isMigrated: Boolean): NavDirections =
        ActionToTaxYear(menuItemSelectedId, elster, isMigrated)

    fun actionToSettings(): NavDirections = ActionOnlyNavDirections(R.id.actionToSettings)

    private data class ActionToTaxYear(val menuItemSelectedId: Int?, val elster: Boolean, val isMigrated: Boolean) :
        NavDirections {
        override val actionId: Int = R.id.actionToTaxYear
        override val arguments: Bundle
            get() = Bundle().apply {
                menuItemSelectedId?.let { putInt("menuItemSelectedId", it) }
                putBoolean("elster", elster)
                putBoolean("isMigrated", isMigrated)
                // The year chooser opened from the list of tax declarations creates or takes over a declaration.
                putString("target", YearChooserTarget.TAX_DECLARATIONS_OVERVIEW.name)
            }
    }
}
