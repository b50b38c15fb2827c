/*
 * Runs the action for a tapped bottom-sheet menu entry, which is identified by its string resource
 * id, and then closes the sheet. Help and delete open popups through the fragment, and navigation
 * calls the supplied lambda.
 */
package de.priraria.steuerphone2020.global.view

import com.google.android.material.bottomsheet.BottomSheetDialog
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideos

/**
 * Behandelt die Auswahl eines Eintrags im BottomSheet-Menü.
 */
internal class BottomSheetItemClickListener(
    private val dialog: BottomSheetDialog,
    private val fragment: BaseFragment,
    private val dialogInfo: DialogInfo,
    private val video: YoutubeVideos,
    private val helpButtonHrefListener: (String) -> Unit,
    private val navToOverviewButtonListener: () -> Unit,
    private val showCheckBox: Boolean,
    private val deletePopupButtonListener: (Boolean) -> Unit
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // An id that matches none of the three entries does nothing here, but the sheet is still
        // dismissed below.
        when (which) {
            R.string.more_help -> {
                fragment.showHelpDialogPopup(dialogInfo, video, helpButtonHrefListener)
            }
            R.string.nav_to_overview -> {
                navToOverviewButtonListener()
            }
            R.string.more_delete_content -> {
                fragment.showDeleteDialogPopup(showCheckBox, deletePopupButtonListener)

            }
        }
        //Sobald BottomSheet geklickt wurde wird dieses geschlossen
        dialog.dismiss()
    }
}
