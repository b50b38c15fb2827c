/*
 * Maps the design names used by status bars, popups and input fields to the app's colour and
 * drawable resource ids, so that screens refer to these names rather than to R directly.
 */
package designres

import de.priraria.steuerphone.R

/**
 * The colours for the help screens' status bar and for popup backgrounds, as colour resource ids.
 */
object ColorResources {
    val help_status_bar: Int = R.color.status_bar_background
    val popupWindowBackground: Int = R.color.popup_background
}

/** The backgrounds of the input fields: normal, focused, with an error, disabled. */
object DrawableResources {
    /**
     * Several backgrounds share a drawable: every inactive variant equals inputBackground, and the
     * three plain dialog backgrounds all use shape_grey_box.
     */
    val inputBackground: Int = R.drawable.default_shape_grey_box
    val inputBackgroundError: Int = R.drawable.grey_box_error
    val dialog_text_input_bg: Int = R.drawable.shape_grey_box
    val dialog_text_input_bg_active: Int = R.drawable.shape_inputbox_focused
    val dialog_text_input_bg_inactive: Int = R.drawable.default_shape_grey_box
    val dialog_text_input_secondary_bg: Int = R.drawable.shape_grey_box
    val dialog_text_input_secondary_bg_inactive: Int = R.drawable.default_shape_grey_box
    val dialog_text_input_alternative_bg: Int = R.drawable.shape_grey_box
    val dialog_text_input_alternative_bg_active: Int = R.drawable.shape_inputbox_focused
    val dialog_text_input_alternative_bg_inactive: Int = R.drawable.default_shape_grey_box
}
