/*
 * Carries error details as four nullable strings: type, message, code and text.
 */
package de.priraria.core.network.api.modules.vast.entities

data class AutomaticVastError(
    val errorType: String?,
    val message: String?,
    val errorCode: String?,
    val errorText: String?
)
