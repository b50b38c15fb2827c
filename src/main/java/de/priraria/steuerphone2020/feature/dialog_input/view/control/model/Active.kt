/*
 * Couples a Condition with an optional flag that Gson reads from a JSON key named "true".
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import com.google.gson.annotations.SerializedName

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Condition

/**
 * Backticks are needed because true is a keyword, and the flag stays null when the JSON key is
 * absent.
 */
data class Active(
    val condition: Condition,
    @SerializedName("true")
    val `true`: Boolean? = null
)
