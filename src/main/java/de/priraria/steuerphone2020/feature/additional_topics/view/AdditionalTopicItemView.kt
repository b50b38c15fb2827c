/*
 * Shows one topic group as a vertical layout holding a header and an expandable child container,
 * both inflated from the binding. Expand calls from the expandable list set the same flag on the
 * header and the container. Header text and clicks go to the header, and child views are appended
 * to the container.
 */
package de.priraria.steuerphone2020.feature.additional_topics.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import de.priraria.steuerphone2020.databinding.ItemviewAdditionalTopicsBinding
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

/**
 * The ItemView to display a single AdditionalTopic group in the ExpandableListView
 *
 * @param context the Context to display the ItemView
 */
class AdditionalTopicItemView(context: Context) : LinearLayout(context), ItemView {

    private val binding: ItemviewAdditionalTopicsBinding

    init {
        orientation = VERTICAL

        // Passing this as the root attaches the inflated views straight to this layout, so the
        // vertical orientation set above stacks them.
        binding = ItemviewAdditionalTopicsBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setHeaderText(text: String?) {
        binding.groupAdditionalTopics.setText(text)
    }

    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {
        binding.groupAdditionalTopics.setExpandedWithAnimation(isExpanded)
        binding.expandableLinearLayoutAdditionalTopics.setExpandedWithAnimation(position, isExpanded)
    }

    override fun setExpanded(position: Int, isExpanded: Boolean) {
        binding.groupAdditionalTopics.setExpanded(isExpanded)
        // Unlike the animated path, position is not forwarded to the container here.
        binding.expandableLinearLayoutAdditionalTopics.setExpandedWithoutAnimation(isExpanded)
    }

    fun setHeaderOnClickListener(listener: OnClickListener) {
        binding.groupAdditionalTopics.setOnClickListener(listener)
    }

    fun addChildView(view: View) {
        binding.expandableLinearLayoutAdditionalTopics.addView(view)
    }

}
