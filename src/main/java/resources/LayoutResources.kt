/*
 * Holds R.layout ids for dialog headers, popups, the filing check item and sub screen, and the
 * steuer retrieval popup. Each value is passed to an inflater to build a view tree.
 */
package resources

import de.priraria.steuerphone.R

/** The layouts the app's views and popups inflate. */
object LayoutResources {
    /**
     * Every entry reads a compile-time id from the app module's R class, so renaming or removing
     * the XML layout breaks the build here.
     */
    val dialogOverviewItemHeader: Int = R.layout.dialog_overview_item_header
    val popup_ast_code: Int = R.layout.popup_ast_code
    val popup_choose_assessment: Int = R.layout.popup_choose_assessment
    val postBoxDetail: Int = R.layout.post_box_detail
    val itemFilingPlausi: Int = R.layout.item_filing_plausi
    val fragment_filing_plausi_sub: Int = R.layout.fragment_filing_plausi_sub
    val anonymousSavingPopup: Int = R.layout.anonymous_saving_popup
    val dialogInputHeaderView: Int = R.layout.dialog_input_header_view
    val view_dialog_delete: Int = R.layout.view_dialog_delete
    val viewNextButton: Int = R.layout.view_next_button
    val dialogInputBookmarkHeader: Int = R.layout.dialog_input_bookmark_header
    val checkDialogContent: Int = R.layout.check_dialog_content
    val popupDeleteVastData: Int = R.layout.popup_delete_vast_data
    val popupFormularPreviewEinzelveranlagung: Int = R.layout.popup_formular_preview_einzelveranlagung
    val view_subwin: Int = R.layout.view_subwin
    val baseSteuerabrufPopup: Int = R.layout.base_steuerabruf_popup
}
