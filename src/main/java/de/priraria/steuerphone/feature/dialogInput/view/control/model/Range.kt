/*
 * Holds an optional min, max and pattern; each may be null.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class Range(val min:Int?, val max:Int?, val pattern:String?)
