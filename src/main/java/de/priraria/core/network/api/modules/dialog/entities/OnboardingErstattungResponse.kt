/*
 * Carries an erstattung string and an arbeitnehmer flag, neither nullable.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class OnboardingErstattungResponse(
    val erstattung: String,
    val arbeitnehmer: Boolean
)
