/*
 * Gson reads and writes these constants as the lowercase strings new, updated, deleted and error.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.annotations.SerializedName

enum class UpdateStatus {
    @SerializedName("new")
    NEW,

    @SerializedName("updated")
    UPDATED,

    @SerializedName("deleted")
    DELETED,

    @SerializedName("error")
    ERROR
}
