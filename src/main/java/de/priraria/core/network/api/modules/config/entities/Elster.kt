/*
 * Holds one nullable flag, which Gson reads from the unannotated key testMode.
 */
package de.priraria.core.network.api.modules.config.entities

import java.io.Serializable

data class Elster(
    val testMode: Boolean?,
) : Serializable
