/*
 * Wraps the taxpayer and spouse and builds each full name from first name, a space and last name.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class SeparationFallInfoResult(
    private val ehepartner: PersonResult,
    private val steuerpflichtiger: PersonResult,
) {
    val ownerFullName get() = steuerpflichtiger.vorname + " " + steuerpflichtiger.nachname
    val partnerFullName get() = ehepartner.vorname + " " + ehepartner.nachname
}
