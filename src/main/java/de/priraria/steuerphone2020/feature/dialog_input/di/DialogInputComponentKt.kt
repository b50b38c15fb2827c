/*
 * Holds private string constants, one for each kind of input control, such as toggles, number and
 * text edits, euro tables, combo boxes, day edits, info boxes and hints. The names are kept
 * exactly as spelled, including ON_OF_TOGGLE. Because they are private, only this file can read
 * them. JvmName fixes the JVM facade class name as DialogInputComponentKt.
 */
@file:JvmName("DialogInputComponentKt")

package de.priraria.steuerphone2020.feature.dialog_input.di

private const val ON_OF_TOGGLE = "OnOfToggle"
private const val TOGGLE = "Toggle"
private const val TRISTATE_TOGGLE = "TristateToggle"
private const val INTEGER_EDIT = "IntegerEdit"
private const val AUTO_INTEGER_EDIT = "AutoIntegerEdit"
private const val DOUBLE_EDIT = "DoubleEdit"
private const val AUTO_DOUBLE_EDIT = "AutoDoubleEdit"
private const val AUTO_STRING_EDIT = "AutoStringEdit"
private const val EDIT_BOX = "EditBox"
private const val EURO_TABLE_EDIT = "EuroTableEdit"
private const val EURO_TABLE_EDIT_FK = "EuroTableEditFk"
private const val COMBO_BOX = "ComboBox"
private const val COMBO_BOX_QUARTERS = "ComboBoxQuarters"
private const val COMBO_BOX_MONTHS = "ComboBoxMonths"
private const val DAYS_EDIT = "DaysEdit"
private const val INFO_BOX = "InfoBox"
private const val HINT = "Hint"
private const val EXPANDABLE_HINT = "ExpandableHint"
