/*
 * Yes/no flag that Gson reads and writes as "ja" or "nein".
 */
package de.priraria.steuerphone2020.feature.filing.repository

import com.google.gson.annotations.SerializedName

enum class BelegNachreichung {
    @SerializedName("ja")
    YES,

    @SerializedName("nein")
    NEIN
}
