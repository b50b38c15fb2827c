/*
 * Page cropping modes whose SerialName strings match serverValue, so serialization and direct use
 * of serverValue give the same text.
 */
package de.priraria.api.endpoints.dms.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ServerPageCropped(val serverValue: String) {
    @SerialName("none")
    None("none"),

    @SerialName("automatic")
    Automatic("automatic"),

    @SerialName("manual")
    Manual("manual")
}
