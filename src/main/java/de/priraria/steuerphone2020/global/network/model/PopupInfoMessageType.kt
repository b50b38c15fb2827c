/*
 * Enum of four popup kinds; Gson maps each constant to and from its SerializedName string, so
 * yesNoQuestion becomes YES_NO_QUESTION.
 */
package de.priraria.steuerphone2020.global.network.model

import com.google.gson.annotations.SerializedName

enum class PopupInfoMessageType {

    @SerializedName("error")
    ERROR,
    @SerializedName("warning")
    WARNING,
    @SerializedName("yesNoQuestion")
    YES_NO_QUESTION,
    @SerializedName("acceptQuestion")
    ACCEPT_QUESTION,
}
