package directions

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import java.io.Serializable
import shared.FilingNavigationActions

/** The screens the year chooser leads to. */
object NavigationFactory {

    private data class Destination(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    /** The choice among last year's declarations to take over into [taxYear]. */
    fun previousYearDeclarations(taxYear: Int): NavDirections =
        Destination(R.id.taxDeclarationDataTransferFragment, bundleOf("taxYear" to taxYear))

    /** The overview of the chosen tax year. */
    fun taxDeclarationOverview(): NavDirections = Destination(R.id.actionToDialogOverviewFragment, bundleOf())

    /** The form dialog at [dialogPath]. */
    fun cluster(dialogPath: String, comingFrom: Serializable): NavDirections =
        FilingNavigationActions.actionGlobalDialogInputFragment(dialogPath, "", "", comingFrom, false, false, false)
}
