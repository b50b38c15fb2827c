/*
 * Wraps the single hash string returned with filing information.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class AbaFilingInfo(
    val anlieferungsUuidHash: String
)
