/*
 * Immutable snapshot of a euro table's input screen: its paragraphs, a flat list of all its
 * controls, the editing state, and the scroll position with a flag saying whether to restore it.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

/**
 * As a data class, equals and copy cover all ten properties, including the full control list and
 * the scroll position.
 */
data class EuroTableEditInputOverViewModel(val name: String,
                                           val paragraphs: List<ParagraphModel>,
                                           val indexModel: IndexModel,
                                           val isStaticTable: Boolean,
                                           val dialogPath: String,
                                           val restoreScrollState: Boolean,
                                           val removableFromNavigation: Boolean,
                                           val editingState: EditingState?,
                                           val allControls: List<BaseControlModel>,
                                           val scrollPosition: Int
)
