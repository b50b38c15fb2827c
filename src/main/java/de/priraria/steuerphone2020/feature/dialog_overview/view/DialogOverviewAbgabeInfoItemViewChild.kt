/*
 * A FrameLayout that inflates a single row layout into itself. Callers can set its text and attach
 * a click listener to the inner container, and can reach the arrow image directly. All three
 * constructors run the same inflate and lookups, so the view works the same whether it is created
 * in code or from XML.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class DialogOverviewAbgabeInfoItemViewChild: FrameLayout {
    private val container: LinearLayout
    private val content: AppCompatTextView
    /**
     * Public, unlike the other views, so callers can change the arrow directly.
     */
    val arrowLeft: AppCompatImageView

    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the inflated children, so the findViewById calls below
        // find them.
        inflate(context, R.layout.dialog_overview_itemview_child, this)

        container = findViewById(R.id.container)
        content = findViewById(R.id.content)
        arrowLeft = findViewById(R.id.arrow_left)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.dialog_overview_itemview_child, this)

        container = findViewById(R.id.container)
        content = findViewById(R.id.content)
        arrowLeft = findViewById(R.id.arrow_left)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.dialog_overview_itemview_child, this)

        container = findViewById(R.id.container)
        content = findViewById(R.id.content)
        arrowLeft = findViewById(R.id.arrow_left)
    }

    fun setText(text: String?) {
        content.text = text
    }

    /**
     * The listener goes on the inner container with debounce, not on this FrameLayout, so taps
     * outside the container do not trigger it.
     */
    fun setClickListener(listener: View.OnClickListener) {
       container.setDebounceOnClickListener(listener)
    }


}
