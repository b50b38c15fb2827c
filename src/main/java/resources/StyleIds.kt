/*
 * Holds the BuhlButtonView attribute array for obtainStyledAttributes and three Int indexes into
 * the resulting TypedArray.
 */
package resources

import de.priraria.steuerphone.R

/** The attributes of the button view (BuhlButtonView). */
object StyleIds {
    val buhlButtonView: IntArray = R.styleable.BuhlButtonView
    val buhlButtonViewText: Int = R.styleable.BuhlButtonView_buhlText
    val buhlButtonViewShowIcon: Int = R.styleable.BuhlButtonView_buhlShowIcon
    val buhlButtonViewPrimary: Int = R.styleable.BuhlButtonView_buhlPrimary
}
