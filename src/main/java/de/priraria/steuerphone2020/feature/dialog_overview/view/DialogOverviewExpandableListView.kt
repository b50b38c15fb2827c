/*
 * Specializes the generic expandable list for DialogOverviewModel items. It supplies only the
 * layout resource that the base class should use.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.LayoutRes

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListView

class DialogOverviewExpandableListView : ExpandableListView<DialogOverviewModel> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The base ExpandableListView reads this getter to choose its layout, so pointing it at
     * another resource changes the whole list's layout.
     */
    @get:LayoutRes
    override val layoutRes: Int get() = R.layout.expandable_listview_dialog_overview

}
