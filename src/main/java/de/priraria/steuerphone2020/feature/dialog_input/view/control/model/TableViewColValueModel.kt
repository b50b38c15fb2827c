package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * Model to describe a table cell value
 */
data class TableViewColValueModel(val cellModel: Any? = null,
                                  val enabled: Boolean?=null,
                                  val changed: Boolean?=null)
