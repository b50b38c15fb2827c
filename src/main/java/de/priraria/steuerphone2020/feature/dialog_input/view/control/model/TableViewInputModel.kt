/*
 * Holds the input for building one table view: its paragraphs, controls and index. Four properties
 * are var, and because equals and hashCode include them, changing one alters both.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class TableViewInputModel(val name : String,
                               val paragraphs: List<ParagraphModel>,
                               var addNewRow: Boolean,
                               var focusControl : Boolean,
                               val indexModel: IndexModel,
                               val isStaticTable : Boolean,
                               val allControls : List<BaseControlModel>,
                               var restoreScrollState : Boolean,
                               var isUpdated : Boolean = false
)
