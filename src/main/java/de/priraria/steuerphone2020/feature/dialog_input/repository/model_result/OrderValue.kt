/*
 * Pairs a nullable string value with an optional Type tag; both default to null, and Type lists
 * eleven kinds.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class OrderValue(
    val type: Type? = null,
    val value: String? = null
  ){
      enum class Type{
          string_type,
          int_type,
          uint_type,
          long_type,
          ulong_type,
          double_type,
          euro_type,
          date_type,
          time_type,
          period_type,
          bool_type
      }
  }
