/*
 * Holds an alias's id and name; either is null when decoded input omits it.
 */
package de.priraria.api.endpoints.dokumail.entities

import kotlinx.serialization.Serializable

@Serializable
data class AliasModel(val id: Int? = null,
                      val name: String? = null
)
