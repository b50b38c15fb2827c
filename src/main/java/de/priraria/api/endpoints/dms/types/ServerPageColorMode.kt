/*
 * Page colour modes, serialized as "none" and "colour" via SerialName; serverValue holds the same
 * strings.
 */
package de.priraria.api.endpoints.dms.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ServerPageColorMode(val serverValue: String) {
    @SerialName("none")
    Original("none"),

    @SerialName("colour")
    AutoAdjusted("colour")
}
