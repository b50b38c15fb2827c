/*
 * Holds an optional CaseType (NONE, upper or lower), regEx, maxQuantifier and constant, each
 * defaulting to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class PatternPartResult(
    val caseType:CaseType? = null,
    val regEx:String? = null,
    val maxQuantifier:String? = null,
    val constant:String? = null
  ){

    enum class CaseType {
        NONE,
        TO_UPPER_CASE,
        TO_LOWER_CASE
    }
  }
