/*
 * Header view for a dialog overview group that inflates its own layout into itself and exposes two
 * operations: setting the text label and attaching a debounced click listener. All three
 * constructors repeat the same inflation and lookups because container and content are non-null
 * vals that each constructor must assign.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class DialogOverviewGroupHeaderItemViewChild : FrameLayout {

    private val container: FrameLayout
    private val content: AppCompatTextView

    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the layout's children directly to this frame, so the
        // findViewById calls below only work after this step.
        View.inflate(
            context,
            R.layout.dialog_overview_group_header_itemview_child,
            this
        )

        container = findViewById(R.id.container)
        content = findViewById(R.id.content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(
            context,
            R.layout.dialog_overview_group_header_itemview_child,
            this
        )

        container = findViewById(R.id.container)
        content = findViewById(R.id.content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(
            context,
            R.layout.dialog_overview_group_header_itemview_child,
            this
        )

        container = findViewById(R.id.container)
        content = findViewById(R.id.content)
    }

    fun setText(text: String?) {
        content.text = text
    }

    fun setClickListener(listener: View.OnClickListener) {
        // The listener is attached to the inner container, not to this frame, and goes through the
        // debounce extension.
        container.setDebounceOnClickListener(listener)
    }

}
