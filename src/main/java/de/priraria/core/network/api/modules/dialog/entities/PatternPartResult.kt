/*
 * Holds a caseType, regEx, maxQuantifier and constant, each optional and defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class PatternPartResult(
    val caseType: CaseType? = null,
    val regEx: String? = null,
    val maxQuantifier: String? = null,
    val constant: String? = null
)
