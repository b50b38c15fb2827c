/*
 * Describes one list row: its view type, an optional navigation model that supplies titles, paths
 * and children, and an optional group that picks the guide text.
 */
package de.priraria.steuerphone2020.feature.additional_topics.view

import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListViewAdapter

data class AdditionalTopicsListAdapterItemModel(val type: AdditionalTopicsListAdapterViewType, val navigationByPathModel: NavigationByPathModel?, val group: ServiceDialogGroup?) : ExpandableListViewAdapter.ExpandableListViewItem
