/*
 * Opens the fragment's bottom sheet for a navigation dot click, passing the model's dialog info
 * and videos plus delete, overview and target-dialog actions that each hold this listener to reach
 * the fragment.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideos

/**
 * Listens to the navigation dot button and opens the bottom sheet dialog
 * Implements the (View)->Unit functional interface
 */
class NavigationDotClickListener(val fragment: DialogInputFragment, val model: DialogInputModel?, val navigationBarType: NavigationBarType)
    : (View) -> Unit{

    override fun invoke(view: View) {
        val dialogInfo: DialogInfo? = model?.dialogInfo
        val videos: YoutubeVideos? = model?.videos
        // Removability comes from the fragment's current model, not the passed one, and defaults
        // to false when that is null.
        val removeable : Boolean = fragment.dialogInputModel?.removableFromNavigation ?: false

        fragment.showBottomSheetDialog(
            dialogInfo,
            videos,
            removeable,
            NavigationDotDeleteAction(this),
            NavigationDotForcedOverviewAction(this),
            NavigationDotTargetDialogAction(this))
    }
}
