/*
 * Holds optional numeric input settings; every field defaults to null when not given.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class NumericPatternModel(
    val format:String? = null,
    val pattern:String? = null,
    val unit:String? = null,
    val maxLength:Int? = null,
    val displayPattern:String? = null
)
