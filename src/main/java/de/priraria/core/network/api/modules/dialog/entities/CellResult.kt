/*
 * Holds one cell of a dialog layout as read by Gson: the column it starts at and optionally ends
 * at (col, toCol), alignment, spacing and stretch details, its controls and an update status. Col
 * maps the several spellings a column position can arrive in onto one constant.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class CellResult(
    var index: Int?                             = null,
    var col: Col?                               = null,
    var toCol: Col?                             = null,
    var align: String?              = null,
    var withoutStretch: Boolean?    = null,
    var splitButton: Boolean?       = null,
    var spacings: List<Spacing>?    = null,
    var stretchs: List<Stretch>?    = null,
    var controls: List<ControlResult>?          = null,
    var status: UpdateStatus?                   = null,
    val layoutClass: LayoutClass? = null
) {
    /**
     * Each constant keeps its canonical name in value, while Gson accepts the primary name or any
     * alternate, so both "1" and "ctrlstart" become CtrlStart.
     */
    enum class Col(val value: String)
    {
        @SerializedName("leftparaframe") LeftParaFrame("leftparaframe"),
        @SerializedName("infocol") Infocol("infocol"),
        @SerializedName(value = "txt", alternate = ["0"]) Txt("txt"),
        @SerializedName(value = "ctrlstart", alternate = ["1"]) CtrlStart("ctrlstart"),
        @SerializedName(value = "ctrlstart1", alternate = ["ctrlstart+1", "2"]) CtrlStart1("ctrlstart1"),
        /**
         * "ctrlstart+2", "3" and "max-3" all land on Max3, so here the start-relative and
         * end-relative names mean the same column.
         */
        @SerializedName(value = "max3", alternate = ["ctrlstart+2", "3", "max-3"]) Max3("max3"),
        @SerializedName(value = "max2", alternate = ["4", "max-2"]) Max2("max2"),
        @SerializedName(value = "ctrlend", alternate = ["5", "max-1", "max1"]) CtrlEnd("ctrlend"),
        @SerializedName(value = "max", alternate = ["6"]) Max("max"),
        @SerializedName(value = "btncol", alternate = ["7"]) BtnCol("btncol"),
        @SerializedName("rightparaframe") RightParaFrame("rightparaframe")
    }
}
