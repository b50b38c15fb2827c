/*
 * Every parameter has a default, so Kotlin adds a no-arg constructor and keys Gson doesn't find
 * stay false, 0 or null.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class Deadline(
        @SerializedName("pflichtveranlagung")
        val submissionRequired: Boolean = false,

        @SerializedName("remainingDays")
        val remainingDays: Int = 0,

        @SerializedName("text")
        val message: String? = null
)
