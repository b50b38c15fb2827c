package directions

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R

/** The ways out of the home screen's list of tax declarations. */
object TaxDeclarationOverviewDirections {

    /** To the opened case's tax year: its overview. */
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
                // the opened case's overview loads its data (bookmarks, refund)
                putBoolean("loadData", true)
            }
    }
}
