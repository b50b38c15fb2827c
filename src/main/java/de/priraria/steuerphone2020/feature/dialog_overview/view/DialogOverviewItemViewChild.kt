/*
 * One tappable row of the overview list: it inflates a layout holding a container and a text view,
 * shows the given text, and sends clicks through a debounced listener.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class DialogOverviewItemViewChild : FrameLayout {

    private val container: LinearLayout
    private val content: AppCompatTextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        inflate(context, R.layout.dialog_overview_itemview_child, this)
        container = findViewById(R.id.container)
        content = findViewById(R.id.content)
    }

    fun setText(text: String?) {
        content.text = text
    }

    /**
     * The listener is set on the inner container rather than on this frame, so each call replaces
     * the container's click handling.
     */
    fun setClickListener(listener: View.OnClickListener) {
        container.setDebounceOnClickListener(listener)
    }
}
