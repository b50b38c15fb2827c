/*
 * Pairs a non-null integer value with its display text.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class RightValue(val value:Int, val text:String)
