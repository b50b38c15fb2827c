/*
 * Outcome of deleting a declaration; every field, including result and both button texts, is
 * nullable.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class DeleteDeclarationResult(
    val result: Boolean?,
    val title: String?,
    val text: String?,
    val buttonText1: String?,
    val buttonText2: String?,
)
