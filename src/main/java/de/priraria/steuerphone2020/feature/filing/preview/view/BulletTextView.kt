/*
 * Wraps a text view so that text it holds once constructed, such as text set by an XML layout
 * attribute, is shown behind a single bullet. Each constructor calls addBullet after super has
 * applied the attributes, so only that initial text gets the bullet and text set later is shown
 * without one.
 */
package de.priraria.steuerphone2020.feature.filing.preview.view

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import de.priraria.steuerphone2020.R

/** Overriding this allows text to have bullets for XML layout */
class BulletTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        addBullet()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addBullet()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addBullet()
    }

    private fun addBullet() {
        // Empty or null text gets no span, so a view without initial text stays plain.
        if (TextUtils.isEmpty(text)) {
            return
        }

        val spannableString = SpannableString(text)

        // The span runs from 0 to the text length with flags 0, covering all of it, and the gap
        // between bullet and text is the bullet_span_gapwidth dimension in pixels.
        spannableString.setSpan(BulletSpan(resources.getDimensionPixelSize(R.dimen.bullet_span_gapwidth)), 0, text.length, 0)
        text = spannableString
    }
}
