/*
 * Applies a single span across a SpannableString in place: a bullet, bold style or a click
 * handler. Each function changes the receiver and returns nothing.
 */
package de.priraria.steuerphone2020.global.extensions

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View

import de.priraria.steuerphone2020.R

fun SpannableString.setBulletSpan(
    context: Context,
    gapWidthPx: Int? = null,
    bulletRadius: Int? = null,
    textColor: Int? = null
) {
    // The BulletSpan constructor that takes a colour and a radius exists only from API 28. Below
    // that, only the gap width is used, so textColor and bulletRadius have no effect there.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Each null argument falls back to the buhl_blue colour or the matching bullet_span
        // dimension resource.
        val defaultColor = context.getColor(R.color.buhl_blue)
        val defaultGapWidth = context.resources
            .getDimensionPixelSize(R.dimen.bullet_span_gapwidth)
        val defaultRadius = context.resources
            .getDimensionPixelSize(R.dimen.bullet_span_radius)
        // The span runs from 0 to length - 1 and is inclusive at both ends, so text inserted at
        // either edge also takes the bullet.
        this.setSpan(
            BulletSpan(
                gapWidthPx
                    ?: defaultGapWidth,
                textColor
                    ?: defaultColor,
                bulletRadius
                    ?: defaultRadius
            ),
            0,
            this.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }else{
        this.setSpan(
            BulletSpan(
                gapWidthPx
                    ?: context.resources
                        .getDimensionPixelSize(R.dimen.bullet_span_gapwidth)
            ),
            0,
            this.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}

/**
 * Covers the full length; because the span is inclusive, text inserted at either edge is bold too.
 */
fun SpannableString.setBoldSpan() {
    this.setSpan(
        StyleSpan(Typeface.BOLD),
        0,
        this.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
}

/**
 * The span covers the whole string, but a TextView only delivers the click when it has a movement
 * method such as LinkMovementMethod.
 */
fun SpannableString.setClickableSpan(clickListener: () -> Unit) {
    this.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickListener()
        }
    }, 0, this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
}
