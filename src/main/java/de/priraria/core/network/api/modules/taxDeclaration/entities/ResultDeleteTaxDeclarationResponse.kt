/*
 * Carries a nullable delete result flag with a title, text and two button texts.
 */
package de.priraria.core.network.api.modules.taxDeclaration.entities

data class ResultDeleteTaxDeclarationResponse(
    val result: Boolean?,
    val title: String?,
    val text: String?,
    val buttonText1: String?,
    val buttonText2: String?,
)
