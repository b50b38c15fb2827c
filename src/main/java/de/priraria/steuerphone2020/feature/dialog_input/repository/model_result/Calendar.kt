/*
 * Three nullable calendar settings: currentDate flag, default year and month.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Calendar(
        val currentDate: Boolean? = null,
        val defaultYear: Int? = null,
        val defaultMonth: Int? = null
)
