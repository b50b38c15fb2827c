/*
 * Holds a nullable error code and a nullable error text for a status.
 */
package de.priraria.core.network.api.modules.filing.entities

data class ABAStatusError(
    val errorCode: String?,
    val errorText: String?
)
