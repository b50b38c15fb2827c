package overview

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the overview (Safe Args): the purchase source to start from, if any, and whether the
 * bookmarks and the refund are to be loaded anew.
 */
data class DialogOverviewFragmentArgs(
    val source: String? = null,
    val loadData: Boolean = false,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DialogOverviewFragmentArgs(bundle.getString("source"), bundle.getBoolean("loadData"))
    }
}
