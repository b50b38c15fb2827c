package de.priraria.steuerphone.feature.dialogInput.view

import android.graphics.Paint
import android.widget.Button
import android.widget.TextView
import designsystem.DrawableIds
import resources.AttributeKeys
import de.priraria.steuerphone.R

/** The looks of the form's bottom bar buttons: the main (primary) or the secondary button, enabled or not, and the link. */
fun Button.setPrimaryStyle() {
    setBackgroundResource(DrawableIds.buttonPrimaryBackground)
    setTextColor(context.getColor(AttributeKeys.primaryButtonTextColor))
}

fun Button.setSecondaryStyle() {
    setBackgroundResource(DrawableIds.buttonSecondaryBackground)
    setTextColor(context.getColor(AttributeKeys.secondaryButtonTextColor))
}

fun Button.setEnabledStyle() {
    isEnabled = true
    alpha = 1f
}

/** Not clickable and faded, whichever of the two looks it has. */
fun Button.setDisabledStyle() {
    isEnabled = false
    alpha = DISABLED_ALPHA
}

fun TextView.setLinkStyle() {
    setTextColor(context.getColor(R.color.link_text))
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

private const val DISABLED_ALPHA = 0.5f
