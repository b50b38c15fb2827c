package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import appresources.IntegerResources
import resources.DimensionKeys

/**
 * Special RecyclerView for showing autocomplete suggestions.
 * It is the same as a normal RecyclerView, except that it has a maximum height for the list of suggestions
 */
class AutoCompleteEditRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The incoming heightSpec is ignored, so a parent's limit never applies; only the line cap
     * below does.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val autoCompleteMaxLinesHeight =
            resources.getDimensionPixelSize(
                DimensionKeys.autocomplete_line_height
            ) * resources.getInteger(IntegerResources.autocomplete_max_lines)
        // AT_MOST lets a short list wrap its content while a long one stops at the cap, e.g. 40 px
        // lines with a maximum of 5 lines gives at most 200 px.
        val smartHeightSpec: Int = MeasureSpec.makeMeasureSpec(
            autoCompleteMaxLinesHeight, MeasureSpec.AT_MOST
        )

        super.onMeasure(widthSpec, smartHeightSpec)
    }

}
