/*
 * Carries an optional strength string, which is private and defaults to null.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model

data class PasswordStrengthResult(private val strength: String? = null)
