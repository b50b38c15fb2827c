/*
 * Nullable error details with a type, message, code and text, where the code is a string.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class AutomaticVastError(
    val errorType: String?,
    val message: String?,
    val errorCode: String?,
    val errorText: String?,
)
