/*
 * Pairs one radio option's label with its value; both may be null.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class RadioButtonModel(val label:String?,
                            val value:Any?)
