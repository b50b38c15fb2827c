/*
 * Describes a named condition by operator type, an expression string and an expected truth flag,
 * all optional.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class Condition(
    val type: Type? = null,
    val name: String? = null,
    val condition: String? = null,
    @SerializedName("true") val `true`: Boolean? = null
) {
    enum class Type(val value: String) {
        @SerializedName("not")
        Not("not"),
        @SerializedName("and")
        And("and"),
        @SerializedName("or")
        Or("or"),
        @SerializedName("xor")
        Xor("xor")
    }
}
