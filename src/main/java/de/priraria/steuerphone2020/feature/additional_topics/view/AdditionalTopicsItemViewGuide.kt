package de.priraria.steuerphone2020.feature.additional_topics.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView
import android.view.ViewGroup

/**
 * Special view for a single guide text in an additional topic list.
 */
class AdditionalTopicsItemViewGuide(context: Context) : ConstraintLayout(context), ItemView {
    /**
     * The text view showing the guide text.
     */
    private val guideTextView: AppCompatTextView

    init {
        // With this as root, the layout is attached here and this view is returned, so the lookup
        // searches inside this component.
        val view = View.inflate(context, R.layout.itemview_additional_topics_guide, this)
        guideTextView = view.findViewById(R.id.contentAdditionalTopicsGuide)
    }

    /**
     * Set the label text for this component to a given [String].
     */
    fun setText(text: String?) {
        guideTextView.text = text
    }

    /**
     * New params are built on every call, so params set from outside are never read back. Width
     * always fills the parent, and height is fixed to paragraph_height.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.paragraph_height)
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionPixelSize)
    }

    // Not used by this component, but required by ItemView.
    override fun setExpanded(position: Int, isExpanded: Boolean) { }
    /**
     * Expand calls have no effect on a guide row.
     */
    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) { }
}
