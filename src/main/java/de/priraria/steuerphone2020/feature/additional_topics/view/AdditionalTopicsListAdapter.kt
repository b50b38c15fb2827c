/*
 * Turns a list of item models into the rows of an expandable list. Each model's type picks one of
 * three row views, and binding fills in a header with child entries, a single entry, or a guide
 * text. Clicks on entries pass a dialog path and title to the view model's openDialog. Header
 * clicks toggle expansion, and expanding a row saves its navigation model through the view model.
 * setData replaces the stored items and notifies the base adapter, which then asks for view types,
 * creates views and binds them per position.
 */
package de.priraria.steuerphone2020.feature.additional_topics.view

import android.content.Context
import android.view.View
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListViewAdapter
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

class AdditionalTopicsListAdapter(val context: Context, val viewModel: IAdditionalTopicsViewModel) : ExpandableListViewAdapter<AdditionalTopicsListAdapterItemModel>() {

    /**
     * Backing list that getViewType, getItemCount and onBindView index by adapter position; only
     * setData changes it.
     */
    private val items: MutableList<AdditionalTopicsListAdapterItemModel> = mutableListOf()

    /**
     * The enum ordinal is the view type, and onCreateView compares against the same ordinals, so
     * both stay in step if the enum is reordered.
     */
    override fun getViewType(position: Int): Int = items[position].type.ordinal

    override fun <T : ExpandableListViewItem> setData(items: List<T>, args: Any?) {
        // An empty list skips the clear, so the previous items stay in place and only the insert
        // notification runs.
        if (items.isNotEmpty()) {
            this.items.clear()
        }
        items?.let {
            this.items.addAll(it as List<AdditionalTopicsListAdapterItemModel>)
            this.notifyDataSetInserted()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateView(viewType: Int, position: Int): ItemView {
        return when (viewType) {
            // Ordinal 0 gives an expandable header view, ordinal 1 a single entry view, and every
            // other value a guide view.
            AdditionalTopicsListAdapterViewType.WITH_CHILDREN.ordinal -> {
                AdditionalTopicItemView(context)
            }
            AdditionalTopicsListAdapterViewType.WITHOUT_CHILDREN.ordinal -> {
                AdditionalTopicsItemViewChild(context)
            }
            else -> {
                AdditionalTopicsItemViewGuide(context)
            }
        }
    }

    /**
     * Positions and logical indices are identical because the list holds no hidden or grouped
     * rows.
     */
    override fun getLogicalIndexForPosition(position: Int): Int = position

    /**
     * The cast assumes only WITH_CHILDREN rows are expanded or collapsed.
     */
    override fun onExpandStateChanged(view: View, position: Int, isExpanded: Boolean, animate: Boolean) {
        if (animate) {
            (view as AdditionalTopicItemView).setExpandedWithAnimation(position, isExpanded)
        } else {
            (view as AdditionalTopicItemView).setExpanded(position, isExpanded)
        }
        // Only expanding reports to the view model; collapsing saves nothing.
        if (isExpanded) {
            items[position].navigationByPathModel?.let { viewModel.saveExpandedNavigationByPath(it) }
        }
    }


    override fun onBindView(view: View, position: Int) {
        val model = items[position]
        val navigationByPathModel = model.navigationByPathModel
        when (model.type) {
            AdditionalTopicsListAdapterViewType.WITH_CHILDREN -> {
                (view as AdditionalTopicItemView)
                view.setHeaderText(navigationByPathModel?.title)
                // The WITH_CHILDREN type requires a non-null navigation model with a non-null
                // children list, otherwise this throws.
                navigationByPathModel?.children!!.forEach {
                    val child = AdditionalTopicsItemViewChild(context)
                    child.setText(it.title)
                    child.setClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // A child opens its dialog only when it has both a path and a title,
                            // and then its parent path must also be non-null.
                            if (it.dialogPath != null && it.title != null) {
                                viewModel.openDialog(it.dialogPath!!, it.parentDialogPath!!, it.title!!)
                            }
                        }
                    })
                    view.addChildView(child)
                    view.setHeaderOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // The second argument requests an animated toggle, which reaches
                            // onExpandStateChanged with animate set to true.
                            toggleExpandState(position, true)
                        }
                    })
                }
            }
            AdditionalTopicsListAdapterViewType.WITHOUT_CHILDREN -> {
                (view as AdditionalTopicsItemViewChild).setText(navigationByPathModel?.title!!)
                view.setClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (navigationByPathModel?.dialogPath != null && navigationByPathModel.title != null) {
                            viewModel.openDialog(
                                navigationByPathModel.dialogPath!!,
                                navigationByPathModel.dialogPath!!,
                                navigationByPathModel.title!!
                            )
                        }
                    }
                })
            }
            else -> {
                (view as AdditionalTopicsItemViewGuide)
                view.setText(
                    if (model.group != null) {
                        // Each of ANGABE, EINNAHME and AUSGABE maps to its own guide string; other
                        // groups and a null group leave the text null.
                        when (model.group) {
                            ServiceDialogGroup.ANGABE -> {
                                context.getString(R.string.additional_topics_angabe_guide_text)
                            }
                            ServiceDialogGroup.EINNAHME -> {
                                context.getString(R.string.additional_topics_einnahme_guide_text)
                            }
                            ServiceDialogGroup.AUSGABE -> {
                                context.getString(R.string.additional_topics_ausgabe_guide_text)
                            }
                            else -> {
                                null
                            }
                        }
                    } else {
                        null
                    }
                )
            }
        }
    }
}
