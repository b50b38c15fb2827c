package de.priraria.steuerphone.feature.postbox.view

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel

/** The post box screen's arguments: the overview's model it was opened from (none from the side menu). */
data class PostBoxDialogArgs(val dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PostBoxDialogArgs = PostBoxDialogArgs(
            BundleCompat.getParcelable(bundle, "dialogOverviewModel", DialogOverviewCardModel.DialogOverviewModel::class.java)
        )
    }
}
