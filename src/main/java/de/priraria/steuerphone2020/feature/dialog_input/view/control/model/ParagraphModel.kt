package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListViewAdapter

/**
 * A paragraph is a group of control blocks.
 *
 */
data class ParagraphModel(
        var index: Int,
        var baseBlocks: List<BaseBlockModel>,
        var title: String,
        var updateState: UpdateStatus?,
        val state: StateModel?
) : ExpandableListViewAdapter.ExpandableListViewItem
