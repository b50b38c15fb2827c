/*
 * Tells DiffUtil how two breadcrumb lists differ: entries are the same item when their names
 * match, and unchanged when the models compare equal.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.recyclerview.widget.DiffUtil
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbNaviItemModel

class BreadCrumbsDiffCallback(private val oldList: List<BreadcrumbNaviItemModel>, private val newList: List<BreadcrumbNaviItemModel>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Two entries with the same name count as one item even if their dialog paths differ.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].breadcrumbItemName == newList[newItemPosition].breadcrumbItemName

    /**
     * The result depends on how BreadcrumbNaviItemModel implements equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]
}
