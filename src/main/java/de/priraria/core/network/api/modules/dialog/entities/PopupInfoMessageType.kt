/*
 * Names the kinds of popup info message; Gson reads and writes each one as the camel-case string
 * in its SerializedName, such as "yesNoQuestion" for YES_NO_QUESTION.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

enum class PopupInfoMessageType {
    @SerializedName("error")
    ERROR,
    @SerializedName("warning")
    WARNING,
    @SerializedName("yesNoQuestion")
    YES_NO_QUESTION,
    @SerializedName("acceptQuestion")
    ACCEPT_QUESTION;
}
