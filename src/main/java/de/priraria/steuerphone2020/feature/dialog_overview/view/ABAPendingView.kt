/*
 * Shows a pending-state item for the dialog overview list. It inflates a fixed layout, binds its
 * child views once, and lets callers set the explanation text and a cancel action. It fills the
 * expandable list item role without reacting to expansion. The init block runs after whichever
 * constructor is used, so the child views are bound before any setter can be called.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.util.expandable_list.AlphaFadeLinearLayout
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

class ABAPendingView : FrameLayout, ItemView {

    private var expendableLayout: AlphaFadeLinearLayout
    private var pendingExplanationTextView: AppCompatTextView
    private var cancelABATextView: AppCompatTextView


    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    init {
        // Inflating with this as root attaches the layout directly, which the findViewById lookups
        // below depend on.
        inflate(context, R.layout.layout_aba_pending, this)
        expendableLayout =
            findViewById(R.id.aba_pending_expandable_layout)
        pendingExplanationTextView =
            findViewById(R.id.pending_explanation_text)
        cancelABATextView = findViewById(R.id.pending_cancel_aba)
    }

    fun setPendingExplanationText(
        text: String
    ) {
        pendingExplanationTextView.text = text
    }

    fun setCancelClickListener(clickListener: () -> Unit) {
        // The caller's callback is wrapped so that it runs only through the project's debounced
        // click extension.
        cancelABATextView.setDebounceOnClickListener {
            clickListener()
        }
    }

    /**
     * Both expansion callbacks are empty, so the position and expanded state passed in by the list
     * leave this view unchanged.
     */
    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {}
    override fun setExpanded(position: Int, isExpanded: Boolean) {}
}
