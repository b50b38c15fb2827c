/*
 * A header row for an expandable list that only shows a title. It implements ItemView but ignores
 * both expansion calls, so it looks the same whether or not its section is open.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

class DialogOverviewAssessmentDisableHeaderView: FrameLayout, ItemView {

    private val headerText: AppCompatTextView

    constructor(context: Context) : super(context) {
        // Because this is passed as the root, inflate returns this view with the layout attached,
        // so the title is searched for inside it.
        headerText = inflate(context, R.layout.itemview_assessment_disabled, this).findViewById(R.id.title)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        headerText = inflate(context, R.layout.itemview_assessment_disabled, this).findViewById(R.id.title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        headerText = inflate(context, R.layout.itemview_assessment_disabled, this).findViewById(R.id.title)
    }

    /**
     * Left empty on purpose, and setExpandedWithAnimation below is empty too: nothing here changes
     * with expansion state.
     */
    override fun setExpanded(position: Int, isExpanded: Boolean) {

    }

    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {
    }

    fun setHeaderText(text: String?) {
        headerText.text = text
    }
}
