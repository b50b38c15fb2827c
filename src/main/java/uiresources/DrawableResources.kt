/*
 * Exposes the input-field background drawables as plain Int resource ids, one constant per field
 * style and state, so callers choose a background without referring to R directly.
 */
package uiresources

import de.priraria.steuerphone.R

/** The backgrounds of the form input fields: regular, secondary and alternative, each normal, active (focused) and inactive. */
object DrawableResources {
    val dialog_text_input_bg: Int = R.drawable.dialog_text_input_bg
    val dialog_text_input_bg_active: Int = R.drawable.dialog_text_input_bg_active
    val dialog_text_input_bg_inactive: Int = R.drawable.dialog_text_input_bg_inactive
    /**
     * The secondary style has only a normal and an inactive background; none of these fields gives
     * it an active one.
     */
    val dialog_text_input_secondary_bg: Int = R.drawable.dialog_text_input_secondary_bg
    val dialog_text_input_secondary_bg_inactive: Int = R.drawable.dialog_text_input_secondary_bg_inactive
    val dialog_text_input_alternative_bg: Int = R.drawable.dialog_text_input_alternative_bg
    val dialog_text_input_alternative_bg_active: Int = R.drawable.dialog_text_input_alternative_bg_active
    val dialog_text_input_alternative_bg_inactive: Int = R.drawable.dialog_text_input_alternative_bg_inactive
}
