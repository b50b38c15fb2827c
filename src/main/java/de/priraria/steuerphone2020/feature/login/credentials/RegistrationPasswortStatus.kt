/*
 * Holds the results of four password checks; the password counts as safe only when all four pass.
 */
package de.priraria.steuerphone2020.feature.login.credentials

data class RegistrationPasswortStatus(
        val hasMinLength: Boolean,
        val hasSpecialCharacter: Boolean,
        val hasLetter: Boolean,
        val hasDigit: Boolean
) {
    fun isPasswordSafe() = this.hasMinLength && this.hasSpecialCharacter && this.hasLetter && this.hasDigit
}
