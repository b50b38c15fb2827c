/*
 * Holds a person's two non-null name strings, nachname and vorname.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class PersonResult(
    val nachname: String,
    val vorname: String
)
