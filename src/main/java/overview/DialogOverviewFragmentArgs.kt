package overview

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the overview (Safe Args): the purchase source to start from, if any, and whether the
 * bookmarks and the refund are to be loaded anew; a tax year to show (none: the open declaration's) and whether the
 * screen is a tablet's, where the opener hands them.
 */
data class DialogOverviewFragmentArgs(
    val source: String? = null,
    val loadData: Boolean = false,
    private val year: Int? = null,
    private val tablet: Boolean = false,
) : NavArgs {

    fun getTaxYear(): Int? = year

    fun isTablet(): Boolean = tablet

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DialogOverviewFragmentArgs(
            bundle.getString("source"),
            bundle.getBoolean("loadData"),
            if (bundle.containsKey("taxYear")) bundle.getInt("taxYear") else null,
            bundle.getBoolean("isTablet"),
        )
    }
}
