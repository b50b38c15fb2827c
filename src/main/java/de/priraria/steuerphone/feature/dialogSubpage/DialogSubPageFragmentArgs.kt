package de.priraria.steuerphone.feature.dialogSubpage

import android.os.Bundle
import androidx.navigation.NavArgs
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel

/**
 * The arguments of the topic sub-page: the overview card it opens from, or the path of the
 * sub-page when it is opened by path. Both are optional; the navigation actions pass the path
 * under "dialogPath".
 */
data class DialogSubPageFragmentArgs(
    val dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel? = null,
    val subPagePath: String? = null,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DialogSubPageFragmentArgs {
            // Set before reading so the card model can be unparcelled under another class loader.
            bundle.setClassLoader(DialogSubPageFragmentArgs::class.java.classLoader)
            @Suppress("DEPRECATION")
            return DialogSubPageFragmentArgs(
                bundle.getParcelable("dialogOverviewModel"),
                bundle.getString("dialogPath"),
            )
        }
    }
}
