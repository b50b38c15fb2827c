package viewextensions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import de.priraria.steuerphone.R
import extensions.setDebouncedClickListener
import viewext.bindLink

/** The HTML text of [textRes] with its link running [onClick]. */
fun TextView.setLinks(@StringRes textRes: Int, underline: Boolean, onClick: () -> Unit) = bindLink(textRes, underline, onClick)

fun View.debounceClick(action: (View) -> Unit) = setDebouncedClickListener(action)

/** Gives a paragraph of a dialog text the app's text colour. */
fun SpannableString.applyStyle(context: Context?) {
    val context = context ?: return
    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_normal)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}
