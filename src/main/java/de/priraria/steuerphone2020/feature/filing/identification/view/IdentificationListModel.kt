/*
 * Holds one entry for the expandable list: a title, optional styled text, and an optional
 * PostIdent case id.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import android.text.SpannableString
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListViewAdapter

data class IdentificationListModel(
  val title: String,
  val text: SpannableString? = null,
  val postIdentCaseId: String? = null
) : ExpandableListViewAdapter.ExpandableListViewItem
