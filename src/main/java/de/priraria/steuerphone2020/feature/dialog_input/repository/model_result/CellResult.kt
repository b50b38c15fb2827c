/*
 * Describes one layout cell: its index, start and optional end column, alignment, stretch and
 * split-button flags, spacings, stretches, controls and a UI update status. The Col enum maps
 * parsed column names to positions, and clone builds a separate copy by turning the cell into JSON
 * and parsing it back.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.annotations.SerializedName

import de.priraria.steuerphone2020.global.util.GsonSingleton

data class CellResult(
    var index: Int? = null,
    var col: Col? = null,
    var toCol: Col? = null,
    var align: String? = null, // viewmodel und parser? align vom Elternobjekt auch vererben?
    var withoutStretch: Boolean? = null, // dont't use stretch-element
    var splitButton: Boolean? = null, // use splitbutton if more then one button for one cell

    var spacings: List<Spacing>? = null,
    var stretchs: List<Stretch>? = null,
    var controls: List<ControlResult>? = null,
    // fields for UI
    var status: UpdateStatus? = null
) {

    enum class Col(val value: String) {
        leftparaframe("leftparaframe"),

        infocol("infocol"),

        /**
         * Gson reads value or any alternate, so "2", "ctrlstart+1" and "ctrlstart1" all become
         * ctrlstart1, and it writes value; unannotated constants match only their own name.
         */
        @SerializedName(value = "txt", alternate = ["0"])
        txt("txt"),

        @SerializedName(value = "ctrlstart", alternate = ["1"])
        ctrlstart("ctrlstart"),

        @SerializedName(value = "ctrlstart1", alternate = ["ctrlstart+1", "2"])
        ctrlstart1("ctrlstart1"),

        @SerializedName(value = "max3", alternate = ["ctrlstart+2", "3", "max-3"])
        max3("max3"),

        @SerializedName(value = "max2", alternate = ["4", "max-2"])
        max2("max2"),

        @SerializedName(value = "ctrlend", alternate = ["5", "max-1", "max1"])
        ctrlend("ctrlend"),

        @SerializedName(value = "max", alternate = ["6"])
        max("max"),

        @SerializedName(value = "btncol", alternate = ["7"])
        btncol("btncol"),

        rightparaframe("rightparaframe")
    }

    /**
     * Deep copy through a Gson round trip.
     */
    fun clone(): CellResult {
        return GsonSingleton.gson.fromJson(
            GsonSingleton.gson.toJson(this),
            CellResult::class.java
        )
    }
}
