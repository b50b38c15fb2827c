/*
 * Builds the dialog input header by inflating its layout into this ConstraintLayout, setting the
 * background colour and keeping a reference to the text view that the setters change. Each margin
 * helper reads the text view's layout params and changes one margin only when they are margin
 * params. It then assigns the params back so the new value takes effect.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import resources.LayoutResources
import resources.ResourceIds
import js.AttributeKeys
import viewutils.dpToPx

/**
 * Header of the dialog input screen showing a single line of text.
 */
class DialogInputHeaderView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private var textView: AppCompatTextView? = null

    init {
        View.inflate(context, LayoutResources.dialogInputHeaderView, this)
        setBackgroundColor(ContextCompat.getColor(context, AttributeKeys.dialogInputHeaderBackground))
        // Must run after the inflate call, because the text view exists only once it is inflated;
        // until then textView is null and the setters do nothing.
        bindViews()
    }

    private fun bindViews() {
        textView = findViewById(ResourceIds.dialogInputHeaderText)
    }

    fun setText(text: String?) {
        textView?.text = text
    }

    /**
     * Reserves a 76dp margin at the end of the header text.
     */
    fun applyEndMargin() {
        val layoutParams = textView?.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = 76.dpToPx(context)
        textView?.layoutParams = layoutParams
    }

    /**
     * A non-null bookmark sets the top margin to 0, and a null one sets it to 32dp.
     */
    fun updateTopMargin(bookmarkItem: BookmarkItem?) {
        val layoutParams = textView?.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            if (bookmarkItem != null) 0.dpToPx(context) else 32.dpToPx(context)
        textView?.layoutParams = layoutParams
    }
}
