/*
 * Holds a view state's name with its raw backend string, and compares both against a typed name
 * and value.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class TaxDeclarationViewState(
    val name: ViewStateName,
    val value: String
) {
    fun equals(name: ViewStateName, value: ViewStateValue) =
        this.name == name && this.value == value.backendValue
}
