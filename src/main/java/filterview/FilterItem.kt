package filterview

import de.priraria.box.filter.entities.Filter
import selection.SelectableItem
import uitext.UiText

/**
 * A group of the box's filter screen: its switches ([uiState]), its entries, its label, whether
 * the entries wrap over lines, and what checking an entry does.
 */
data class FilterItem(
    val uiState: List<FilterToggle>,
    val items: List<SelectableItem<Filter>>,
    val label: UiText,
    val multiline: Boolean,
    val onCheckedChanged: (Filter, Boolean) -> Unit,
)

/** A switch of a filter group. */
data class FilterToggle(
    val label: UiText,
    val isChecked: Boolean,
    val onCheckedChanged: (Boolean) -> Unit,
)
