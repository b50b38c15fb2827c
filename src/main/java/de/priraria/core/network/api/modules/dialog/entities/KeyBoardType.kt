/*
 * Lists keyboard types that Gson reads from their serialized names.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

enum class KeyBoardType {

    @SerializedName("normal")
    Normal,

    @SerializedName("numeric")
    Numeric,

    @SerializedName("numericSigned")
    NumericSigned,

    @SerializedName("numericSpecialCharacter")
    NumericSpecialCharacter,

    @SerializedName("telephone")
    Telephone,

    /**
     * JSON must use "eMail" here, because Gson matches the serialized name rather than the
     * constant name Mail.
     */
    @SerializedName("eMail")
    Mail,
}
