/*
 * Immutable value pairing a non-null string with a Boolean flag.
 */
package de.priraria.steuerphone2020.global.network.model

data class OnboardingErstattung_V_1_0(val erstattung: String, val arbeitnehmer: Boolean)
