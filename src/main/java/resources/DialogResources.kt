/*
 * Names the dialog styles by use, with several names sharing one style: the search and bookmarks
 * dialogs both use FullScreenDialog, and every popup name resolves to PopupDialog or
 * DialogAnimation.
 */
package resources

import de.priraria.steuerphone.R

/** The themes and animations of the app's dialogs. */
object DialogResources {
    val searchDialogTheme: Int = R.style.FullScreenDialog
    val bookmarksDialogTheme: Int = R.style.FullScreenDialog
    val timePickerDialogTheme: Int = R.style.DialogTheme
    val dialogTheme: Int = R.style.DialogTheme
    val dialogAnimation: Int = R.style.DialogAnimation
    val popupDialogStyle: Int = R.style.PopupDialog
    val popupStyle: Int = R.style.PopupDialog
    val popupTheme: Int = R.style.PopupDialog
    val popupAnimations: Int = R.style.DialogAnimation
    val popupAnimation: Int = R.style.DialogAnimation
}
