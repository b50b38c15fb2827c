/*
 * Groups a title and message with the names of both people involved.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class SeparationInfoResult(
    val title: String,
    val message: String,
    val fallInfo: SeparationFallInfoResult
)
