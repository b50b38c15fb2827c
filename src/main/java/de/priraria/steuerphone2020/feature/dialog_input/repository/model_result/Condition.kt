/*
 * Models a condition with an operator type, a name, a condition string and a boolean flag.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.annotations.SerializedName

/**
 * The boolean uses the backtick-escaped keyword as its name, and SerializedName keeps its Gson key
 * as true.
 */
data class Condition(
    val type: Type? = null,
    val name: String? = null,
    val condition: String? = null,
    @SerializedName("true") val `true`: Boolean? = null
) {
    /**
     * Each constant's value string equals its own name.
     */
    enum class Type(val value: String) {
        not("not"), and("and"), or("or"), xor("xor")
    }
}
