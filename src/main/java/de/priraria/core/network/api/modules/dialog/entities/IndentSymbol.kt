/*
 * Maps indent symbol strings to constants through Gson names, and each constant's value repeats
 * its serialized name.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

enum class IndentSymbol(val value: String){
    @SerializedName("none")
    NONE("none"),

    @SerializedName("bullet")
    BULLET("bullet"),

    /**
     * The alternate name with a trailing space also parses to A, and likewise for B and C.
     */
    @SerializedName(value = "a)", alternate = ["a) "])
    A("a)"),

    @SerializedName(value = "b)", alternate = ["b) "])
    B("b)"),

    @SerializedName(value = "c)", alternate = ["c) "])
    C("c)")
}
