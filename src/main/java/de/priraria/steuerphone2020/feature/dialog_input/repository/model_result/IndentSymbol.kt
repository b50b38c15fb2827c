/*
 * Maps indent markers in JSON to enum constants through Gson, and each constant's value repeats
 * its primary serialized name.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.annotations.SerializedName

enum class IndentSymbol(val value: String) {
    @SerializedName("none")
    NONE("none"),

    @SerializedName("bullet")
    BULLET("bullet"),

    /**
     * The alternate name also accepts the marker with a trailing space, here and for B and C.
     */
    @SerializedName(value = "a)", alternate = ["a) "])
    A("a)"),

    @SerializedName(value = "b)", alternate = ["b) "])
    B("b)"),

    @SerializedName(value = "c)", alternate = ["c) "])
    C("c)");
}
