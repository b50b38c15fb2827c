/*
 * Maps the JSON strings "woocommerce" and "Shop" to the herkunft values when Gson parses them.
 */
package de.priraria.core.network.api.modules.profiCheck.entities

import com.google.gson.annotations.SerializedName

enum class ProfiCheckHerkunft {
    @SerializedName("woocommerce")
    Woocommerce,
    @SerializedName("Shop")
    Shop
}
