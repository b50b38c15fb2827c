/*
 * Gson reads and writes these three constants as the lowercase strings "mann", "frau" and "beide".
 */
package de.priraria.steuerphone2020.feature.filing.repository

import com.google.gson.annotations.SerializedName

enum class Owner {
    @SerializedName("mann")
    MANN,

    @SerializedName("frau")
    FRAU,

    @SerializedName("beide")
    BEIDE
}
