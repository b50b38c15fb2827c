/*
 * Declares a label view that shows either plain text, optionally with a necessary symbol and a
 * white default background, or a SpannableString.
 */
package de.priraria.steuerphone2020.feature.dialog_input

import android.text.SpannableString

import de.priraria.steuerphone2020.R

interface ILabelView {

    fun setText(
        text: String,
        showNecessarySymbol: Boolean,
        textBackgroundColor: Int = R.color.white
    )

    fun setSpannable(text: SpannableString)

}
